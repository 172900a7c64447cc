/*
 * Spinner adapter over a list of strings that draws both the closed spinner and its dropdown rows
 * with the same spinner_normal_dropdown_item layout, writing the string at each position into its
 * text view. The layout id passed to the constructor reaches only the ArrayAdapter base, which
 * these two overrides do not use.
 */
package com.garvezo.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvezo.R;

import java.util.ArrayList;

public class SpinnerArrayAdapterAlist extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> data;

    public SpinnerArrayAdapterAlist(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<String> data) {
        super(context, resource, data);
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused. The label text is
        // data.get(position), so the position must be within the list.
        View view = inflater.inflate(R.layout.spinner_normal_dropdown_item,parent,false);
        TextView label = (TextView) view.findViewById(R.id.textView_Spinner_Item);
        label.setText(data.get(position));
        return view;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Same steps as getDropDownView, so the closed spinner looks like a dropdown row.
        View view = inflater.inflate(R.layout.spinner_normal_dropdown_item,parent,false);
        TextView label = (TextView) view.findViewById(R.id.textView_Spinner_Item);
        label.setText(data.get(position));
        return view;


    }
}
