/*
 * Shows each Person as a row from layout_person_row with its name and address, and forwards row
 * taps to the caller's OnItemClickListener. The adapter holds the caller's list object itself, and
 * getItemCount reads its size at each call.
 */
package com.aldavo.rajagiri.cashhpointer.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldavo.rajagiri.cashhpointer.Interfaces.OnItemClickListener;
import com.aldavo.rajagiri.cashhpointer.R;

import java.util.ArrayList;

/**
 * A row per person showing name and address; a tap hands the row's position to the listener.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, not a copy. Its entries are read by position during each bind.
     */
    private ArrayList<Person> persons;
    private OnItemClickListener listener;

    public RecyclerAdapter(Context context, ArrayList<Person> persons, OnItemClickListener listener) {
        this.context = context;
        this.persons = persons;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_person_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(persons.get(position).getName());
        holder.address.setText(persons.get(position).getAddress());
        // A new click listener is set on every bind, replacing the one left from the row's earlier
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, so it follows moved rows. While
                // the row is being removed it can be RecyclerView.NO_POSITION (-1). The id passed
                // is the row root's id, which is the same for every row because all rows come from
                // one layout.
                listener.onClick(holder.getAdapterPosition(), view.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, address;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.person_name);
            address = itemView.findViewById(R.id.person_address);
        }
    }
}
