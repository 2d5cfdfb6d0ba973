#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path and AARs carry no R: this
# unpacks each AAR that copy-dependencies left in target/aar, puts its jars into target/classes
# (test-only ones into target/test-classes), then makes R and the resource apk with Debian's aapt.
set -eu
cd target
unpack() { # $1: the AAR, $2: where its classes go, then what to leave out of its jars
  local d=${1%.aar} to=$2
  unzip -qo "$1" -d "$d"
  shift 2
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qqo "$j" -d "$to" -x "$@"; done
}
# Support and androidx overlap: non-androidx jars first, then androidx without android/support.
for a in aar/main/*.aar; do case $a in aar/main/androidx.*) ;; *) unpack "$a" classes 'META-INF/*' ;; esac; done
for a in aar/main/androidx.*.aar; do unpack "$a" classes 'META-INF/*' 'android/support/*'; done
for a in aar/test/*.aar; do unpack "$a" test-classes 'META-INF/*'; done
# support-compat's res stands whole in androidx.core's, and aapt rejects its attrs twice.
res=() pkgs=()
for d in aar/main/*/; do
  case $d in *support-compat-*) ;; *) [ ! -d "$d/res" ] || res+=(-S "$d/res") ;; esac
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk
