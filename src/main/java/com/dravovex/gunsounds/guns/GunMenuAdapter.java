/*
 * Feeds an adapter view from a fixed array of drawable ids. The count and the items come straight
 * from the array, and the row id is the position. Each row is a bare ImageView, reused when the
 * list hands back an old one.
 */
package com.dravovex.gunsounds.guns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The gun list: one row per gun, in the order of the image ids given, showing that gun's image.
 */
public class GunMenuAdapter extends BaseAdapter {

    Context context;
    int[] gunImageIds;

    public GunMenuAdapter(Context context, int[] gunImageIds) {
        this.context = context;
        this.gunImageIds = gunImageIds;
    }

    @Override
    public int getCount() {
        return gunImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return gunImageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this getView only ever makes ImageViews.
        ImageView ivGun = convertView == null ? new ImageView(context) : (ImageView) convertView;
        ivGun.setImageResource(gunImageIds[position]);
        return ivGun;
    }
}
