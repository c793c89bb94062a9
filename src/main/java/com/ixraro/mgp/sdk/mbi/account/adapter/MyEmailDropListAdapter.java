/*
 * Offers email-address suggestions for an AutoCompleteTextView by completing the typed text with
 * domain suffixes read from a string-array resource. The filter builds a new suggestion list on
 * Android's filter worker thread. publishResults then swaps that list into mData and notifies the
 * view. getView renders each entry with a click handler that writes the chosen address back into
 * the field and closes the drop-down. The constructor flag picks which of two arrays supplies the
 * domains.
 */
package com.ixraro.mgp.sdk.mbi.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: MyEmailDropListAdapter</p>
 * <p>Description: TODO(邮箱联想词Adapter)</p>
 */
public class MyEmailDropListAdapter extends BaseAdapter implements Filterable {
    /**
     * Caches the row's TextView in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView textView;
    }

    private Context mContext;
    private List<String> mData;
    private AutoCompleteTextView mTV;
    /**
     * getFilter returns this when it is set; otherwise it returns a new EmailFilter.
     */
    private EmailFilter mFiler;
    /**
     * When true, the filter reads the "regist_email" array; when false, it reads "email_ends".
     */
    private boolean mIsRegist;

    public MyEmailDropListAdapter(Context context, AutoCompleteTextView tv, boolean isregist){
        mContext = context;
        // The list starts empty, so getCount is zero until a filter pass publishes a list.
        mData = new ArrayList<String>();
        mTV = tv;
        mIsRegist = isregist;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("mgp_login_account_email_list_item"), null);
            holder.textView = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_login_tv_account_email_list_item"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(mData.get(position));
        // The address is stored on the view itself, so the click handler reads the entry this row
        // currently shows.
        holder.textView.setTag(mData.get(position));
        // The listener is replaced on every bind, so a recycled row never writes the entry of the
        // row it showed before.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                mTV.setText(tag);
                mTV.dismissDropDown();
            }
        });


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFiler == null ? new EmailFilter() : mFiler;
    }

    private class EmailFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
                // For empty input, values stays null and count stays zero, so publishResults keeps
                // the previous list.
                if (!TextUtils.isEmpty(constraint.toString())) {
                List<String> list = new ArrayList<String>();
                String[] strs;
                if(mIsRegist){
                    strs = mContext.getResources().getStringArray(ResourcesUtil.getArray("regist_email"));
                }else{
                    strs = mContext.getResources().getStringArray(ResourcesUtil.getArray("email_ends"));
                }
                int size = strs.length;

                // Input without "@" yields the text itself, then text + "@" + each domain. For
                // example, "bob" with two domains gives three entries.
                if(!constraint.toString().contains("@")){
                    list.add(constraint.toString());
                    for(int i=0; i<size; i++){
                        list.add(constraint.toString()+"@"+strs[i]);
                    }
                }else{
                    String[] tempStr = constraint.toString().split("@");
                    // split drops trailing empty strings, so "bob@" yields one part and "@@"
                    // none; either way every domain is offered.
                    if(tempStr.length <= 1 ){
                        for(int i=0; i<size; i++){
                            // replace strips every "@", so "bob@" becomes "bob@" + domain for each
                            // domain.
                            list.add(constraint.toString().replace("@", "") +"@"+strs[i]);
                        }
                    }else{
                        // The text after the first "@" acts as a prefix filter: "bob@g" keeps only
                        // domains starting with "g". For "a@b@c", only "b" is matched and "c" is
                        // dropped.
                        for(int i=0; i<size; i++){
                            if(strs[i].startsWith(tempStr[1])){
                                list.add(tempStr[0]+"@"+strs[i]);
                            }
                        }
                    }
                }

                result.values = list;
                result.count = list.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if(results.values != null){
                // The list reference is replaced rather than copied, and only when the filter
                // produced a list.
                mData = (List<String>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
