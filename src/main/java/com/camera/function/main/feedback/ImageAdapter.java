/*
 * RecyclerView adapter that shows thumbnails of the paths in imagePaths, each with a button that
 * removes it. The list is set on the field by its owner and edited in place here. After a removal,
 * a local "refresh_image_path" broadcast lets listeners read the changed list.
 */
package com.camera.function.main.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bestselfie.sticker.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	ArrayList<String> imagePaths;
	private LayoutInflater inflater;

	public ImageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {
		View view = inflater.inflate(
				R.layout.feedback_adapter_images_item, viewGroup, false);
		return new ImageAdapter.ImageViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder imageViewHolder, final int position) {
		try {
			// Glide loads the path as a center-cropped bitmap, with a half-size thumbnail first.
			// Any exception while starting the load is ignored.
			Glide.with(context).load(imagePaths.get(position)).asBitmap()
			.centerCrop().thumbnail(0.5f).into(((ImageAdapter.ImageViewHolder) imageViewHolder).image);
		} catch (Exception e) {}

		((ImageAdapter.ImageViewHolder) imageViewHolder).cancelButton.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						// Uses the position captured at bind time. notifyDataSetChanged rebinds
						// every row, so after a removal each button gets its new position.
						imagePaths.remove(position);
						notifyDataSetChanged();
						android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_image_path"));
					}
				});
	}

	@Override
	public final int getItemCount() {
		if(imagePaths==null)
			return 0;
		return imagePaths.size();
	}

	static final class ImageViewHolder extends RecyclerView.ViewHolder {
		ImageView cancelButton;
		ImageView image;

		public ImageViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.iv_image);
			cancelButton = (ImageView) view.findViewById(R.id.cacel_image);
		}
	}
}
