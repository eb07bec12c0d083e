/*
 * Grid adapter for an emoji picker: each emoji name maps to a drawable through EmojiUtils, and one
 * extra final cell shows a delete icon. Every cell is a newly created square ImageView sized by
 * itemSize.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivio.app.car.R;
import com.quavivio.app.util.EmojiUtils;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> emojis;
	private int itemSize;

	public EmojiGridAdapter(Context context, List<String> emojis, int itemSize) {
		this.context = context;
		this.emojis = emojis;
		this.itemSize = itemSize;
	}
	
	@Override
	public int getCount() {
		// The count is one more than the number of emojis to make room for the delete cell. For
		// example, 20 emojis give 21 cells, with delete at position 20; a null list gives no
		// cells.
		return emojis == null ? 0 : emojis.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getEmoji(position);
	}

	public String getEmoji(int position) {
		return emojis == null ? "" : emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		// Padding is one eighth of itemSize on each side; for example, an itemSize of 96 leaves a
		// 72 px image.
		imageView.setPadding(itemSize/8, itemSize/8, itemSize/8, itemSize/8);
		imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		if (position == getCount() -1) {
			imageView.setImageResource(R.drawable.emoticon_delete);
		} else {
			imageView.setImageResource(EmojiUtils.getImgByName(emojis.get(position)));
		}
		return imageView;
	}
}
