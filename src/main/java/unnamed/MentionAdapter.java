/*
 * A list adapter over a Mentions collection that renders each entry as an ItemMention view. Views
 * are reused when the list recycles them, and each bind re-applies the shared image loader and the
 * current click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Mention;
import com.Lornetor.model_list.Mentions;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.mention.ItemMention;
import com.Lornetor.utils.view.mention.ItemMention_;
import com.Lornetor.utils.view.mention.OnMentionItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MentionAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private OnMentionItemClickListener itemClickListener;
    private Mentions mentions;

    public MentionAdapter(Context context) {
        this.context = context;
        // The list starts empty, so getCount returns 0 until setMentions is called.
        this.mentions = new Mentions();
        ViewUtils.initImageLoader(this.context, this.imageLoader);
    }

    public void setMentions(Mentions mentions) {
        // Only the reference is replaced, so the caller must call notifyDataSetChanged for the
        // list to redraw, and null would make getCount throw.
        this.mentions = mentions;
    }

    public void setOnItemClickListener(OnMentionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return this.mentions.size();
    }

    public Mention getMention(int position) {
        return this.mentions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMention(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the data changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMention item = null;
        if (convertView != null) {
            // Assumes the recycled view was built by this adapter.
            item = (ItemMention) convertView;
        }
        if (item == null) {
            item = ItemMention_.build(this.context);
        }
        item.setImageLoader(this.imageLoader);
        item.setOnItemClickListener(this.itemClickListener);
        item.bind(getMention(position));
        return item;
    }

}
