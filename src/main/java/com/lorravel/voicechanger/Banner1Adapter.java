package com.lorravel.voicechanger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the banner1 entries of Splash1: each shows its image, its app name and a colour from
 * Splash1.bannerColors, and a tap opens its link.
 */
public class Banner1Adapter extends RecyclerView.Adapter<Banner1Adapter.Holder> {
    Context context;
    ArrayList<String> images;
    ArrayList<String> names;
    ArrayList<String> links;

    public Banner1Adapter(Context context) {
        this(context, Splash1.banner1Images, Splash1.banner1Names, Splash1.banner1Links);
    }

    Banner1Adapter(Context context, ArrayList<String> images, ArrayList<String> names, ArrayList<String> links) {
        this.context = context;
        this.images = images;
        this.names = names;
        this.links = links;
    }

    /**
     * The names are filled last, so an entry cut short by a bad field is not counted. Null lists
     * throw NullPointerException, which Splash1 catches to show its fallback.
     */
    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Picasso.with(context).load(images.get(position)).into(holder.image);
        holder.name.setText(names.get(position));
        holder.itemView.setBackgroundColor(Splash1.bannerColors[position % Splash1.bannerColors.length]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.banner_image);
            name = itemView.findViewById(R.id.banner_name);
        }
    }
}
