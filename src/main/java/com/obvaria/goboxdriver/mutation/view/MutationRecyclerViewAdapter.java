/*
 * Binds a list of mutations to rows plus one trailing load-more button. The list is the fragment's
 * own, so rows appear as the fragment appends and notifies; the position equal to the list size is
 * always the footer, so the item count is one more than the list. A footer click goes to the load
 * listener, and the footer hides once setLoadMoreVisible(false) has been called and the footer is
 * rebound.
 */
package com.obvaria.goboxdriver.mutation.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.model.Mutation;
import com.obvaria.goboxdriver.utils.StringUtil;

import java.util.List;

public class MutationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Starts true so the footer shows until the fragment reports an empty batch.
     */
    private boolean isLoadMoreVisible = true;
    private Context mContext;
    /**
     * Same list object the fragment appends to; the adapter only reads it.
     */
    private List<Mutation> mutations;

    private MutationFragment.OnLoadListener onLoadListener;

    public MutationRecyclerViewAdapter(Context context, List<Mutation> mutationList) {
        this.mContext = context;
        mutations = mutationList;
    }

    public void setOnLoadListener(MutationFragment.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoadMoreVisible(boolean isLoadMoreVisible) {
        this.isLoadMoreVisible = isLoadMoreVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mutation_list_row, parent, false);
            viewHolder = new CustomViewHolder(v);

        }else{
            // The footer is a Button built in code with no layout file; its size, text and look
            // are set in onBindViewHolder.
            viewHolder = new LoadMoreHolder(new Button(mContext));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CustomViewHolder){
            Mutation mutation = mutations.get(position);
            showMutationData((CustomViewHolder)holder,mutation);
        } else if (holder instanceof LoadMoreHolder){
            Button button = ((LoadMoreHolder)holder).button;

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            button.setText(R.string.load_more_button);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.main_button_square);

            // The listener must be set before the footer is clicked; the fragment sets it before
            // attaching the adapter.
            button.setOnClickListener(view -> onLoadListener.onLoadMore());
            // GONE rather than INVISIBLE so a hidden footer takes no space below the last row.
            button.setVisibility(isLoadMoreVisible ? View.VISIBLE: View.GONE);

        }
    }

    private void showMutationData(CustomViewHolder holder, Mutation mutation){
        holder.typeMutation.setText(StringUtil.toTitleCase(mutation.getType()));
        // The amount is shown without its sign; the plus or minus icon below carries the
        // direction.
        holder.price.setText(StringUtil.getRupiahCurrency(Math.abs(mutation.getNominal())));
        holder.date.setText(StringUtil.getSimpleDate(mutation.getDate()));

        // A nominal of exactly 0 gets the minus icon.
        if (mutation.getNominal() > 0) {
            holder.iconPlusMinus.setImageResource(R.drawable.icon_mutasi_plus);
        } else {
            holder.iconPlusMinus.setImageResource(R.drawable.icon_mutasi_minus);
        }

        // The order id row shows only for a nonzero id on a mutation whose type matches the order
        // string, ignoring case; an id of 0 hides both views whatever the type.
        if(mutation.getOrderId() != 0 && mutation.getType().equalsIgnoreCase(mContext.getString(R.string.order))){
            holder.orderIdTextView.setVisibility(View.VISIBLE);
            holder.orderId.setVisibility(View.VISIBLE);
            holder.orderId.setText(String.format(mContext.getString(R.string.text_kres),mutation.getOrderId()));
        }else{
            // Both views are hidden explicitly because holders are reused and may still show a
            // previous row's order id.
            holder.orderIdTextView.setVisibility(View.GONE);
            holder.orderId.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 mutations, positions 0 to 2 are items and position 3 is the footer; with an empty
        // list the only position, 0, is the footer.
        return position == mutations.size() ? TYPE_FOOTER: TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mutations.size() +1;
    }

    protected static class CustomViewHolder
            extends RecyclerView.ViewHolder {
        ImageView iconPlusMinus;
        TextView typeMutation;
        TextView price;
        TextView date;
        TextView orderId;
        TextView orderIdTextView;

        public CustomViewHolder(View convertView) {
            super(convertView);
            iconPlusMinus = (ImageView) convertView.findViewById(R.id.icon_plus_minus);
            typeMutation = (TextView) convertView.findViewById(R.id.type_mutation);
            price = (TextView) convertView.findViewById(R.id.price);
            date = (TextView) convertView.findViewById(R.id.date);
            orderId = (TextView) convertView.findViewById(R.id.txtOrderId);
            orderIdTextView = (TextView) convertView.findViewById(R.id.orderID_textview);
        }
    }

    protected static class LoadMoreHolder extends RecyclerView.ViewHolder {

        Button button;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            this.button = (Button)itemView;
        }
    }
}
