/*
 * Backs a sectioned country list. Countries are grouped by getGroup into a sorted TreeMap and
 * flattened into dataList, with each group-name String followed by that group's Country rows.
 * getItemViewType tells the two apart by runtime type, and getView inflates either a header or a
 * name-and-dial-code row, reusing views through holder tags. ItemFilter matches the constraint
 * against dial code and name, and publishResults then rebuilds dataList from the matches and
 * notifies the list. getIndexList and getStrIndex expose group keys and header positions for
 * jumping to a section.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.constanst.XhString;

class XhCountryPickerAdapter extends BaseAdapter implements Filterable {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    private final Activity activity;
    /**
     * A TreeMap keeps group keys in natural String order, which fixes the section order in both
     * dataList and getIndexList.
     */
    private final Map<String, List<Country>> groupMap;

    private final List<Country> originalList;
    private final ItemFilter mFilter = new ItemFilter();
    /**
     * This is a mixed list in which String entries are section headers and Country entries are
     * rows. Its indices are the adapter positions.
     */
    private final List<Object> dataList;
    private List<Country> filteredList;

    XhCountryPickerAdapter(Activity activity, List<Country> list) {
        this.activity = activity;
        originalList = list;
        filteredList = list;
        dataList = new ArrayList<>();
        groupMap = new TreeMap<>();
        // Each country is appended to its group's list in input order, and a group's list is
        // created the first time that group appears.
        for (Country Country : list) {
            String index = Country.getGroup();
            if (!groupMap.containsKey(index)) {
                groupMap.put(index, new ArrayList<>());
            }
            List<Country> Countries = groupMap.get(index);
            if (Countries == null) {
                Countries = new ArrayList<>();
            }
            Countries.add(Country);
        }
        // For example, input b1 (group B), a1 and a2 (group A) flattens to A, a1, a2, B, b1.
        for (String index : groupMap.keySet()) {

            dataList.add(index);
            dataList.addAll(groupMap.get(index));
        }
    }

    /**
     * These are the keys of groupMap, which is filled only in the constructor. The set therefore
     * still lists every group after a filter has hidden some of them.
     */
    public Set<String> getIndexList() {
        return groupMap.keySet();
    }

    @Override
    public int getItemViewType(int position) {
        Object itemList = dataList.get(position);
        if (itemList instanceof String) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two types match TYPE_HEADER and TYPE_ITEM. The list then only recycles a convertView
        // into a position of the same type, which makes the holder casts in getView hold.
        return 2;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the current position of the header with this group name. The result is -1 when that
     * group is not in dataList, for example after a filter removed all of its countries.
     */
    public int getStrIndex(String index) {
        return dataList.indexOf(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder holder;
            // A null convertView means nothing is being recycled, so the row is inflated and its
            // holder is stored as the tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId(XhString.decrypt(new byte[]{}, new byte[]{})), parent, false);
                holder = new HeaderViewHolder();
                holder.nameTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            String item = (String) dataList.get(position);
            holder.nameTv.setText(item);
        } else {
            RegionViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId(XhString.decrypt(new byte[]{}, new byte[]{})), parent, false);
                holder = new RegionViewHolder();
                holder.nameTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
                holder.dialCodeTv = convertView.findViewById(ResourcesUtil.getId(XhString.decrypt(new byte[]{}, new byte[]{})));
                convertView.setTag(holder);
            } else {
                holder = (RegionViewHolder) convertView.getTag();
            }

            // Positions that are not headers hold Country objects, so this cast matches the order
            // built in the constructor and in publishResults.
            Country item = (Country) dataList.get(position);
            holder.nameTv.setText(item.getName());
            holder.dialCodeTv.setText(item.getDialCode());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private static class HeaderViewHolder {
        TextView nameTv;

    }

    private static class RegionViewHolder {
        TextView nameTv;
        TextView dialCodeTv;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint is lowercased, and each candidate string is lowercased below, so
            // matching ignores case on both sides.
            String filterString = constraint == null ? "" : constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Country> list = originalList;

            int count = list.size();
            final ArrayList<Country> nlist = new ArrayList<>(count);

            // A null or empty constraint returns originalList as it is, restoring every country.
            if (null == constraint || constraint.length() == 0) {
                results.values = originalList;
                results.count = originalList.size();
                return results;
            }

            // A country matches when the lowercased constraint appears anywhere in its dial code
            // or its name. For example, "44" matches a dial code containing 44.
            for (Country Country : list) {
                String dialCode = Country.getDialCode();
                String name = Country.getName();

                if (dialCode.toLowerCase().contains(filterString)) {
                    nlist.add(Country);
                }

                if (name.toLowerCase().contains(filterString)) {
                    nlist.add(Country);
                }
            }

            results.values = nlist;
            results.count = nlist.size();


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Sections are rebuilt from the matches the same way the constructor builds them, so a
            // group with no matching countries loses its header.
            filteredList = (List<Country>) results.values;
            Map<String, List<Country>> filterMap = new TreeMap<>();
            for (Country Country : filteredList) {
                String index = Country.getGroup();
                if (!filterMap.containsKey(index)) {
                    filterMap.put(index, new ArrayList<>());
                }
                List<Country> Countries = filterMap.get(index);
                if (Countries == null) {
                    Countries = new ArrayList<>();
                }
                Countries.add(Country);
            }
            // The final dataList is emptied and refilled in place rather than replaced.
            dataList.clear();
            for (String index : filterMap.keySet()) {
                dataList.add(index);
                dataList.addAll(filterMap.get(index));
            }
            // Notifying makes the list query getCount and getView again against the rebuilt
            // dataList.
            notifyDataSetChanged();
        }


    }
}
