/*
 * Shows a list of strings in a spinner, using the spinner_normal_dropdown_item layout for both the
 * closed spinner and its drop-down rows.
 */
package com.soldario.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldario.R;

import java.util.ArrayList;

public class SpinnerArrayAdapterAlist extends ArrayAdapter {

     private LayoutInflater inflater;
     private Context context;
     private ArrayList<String> data;


     /**
      * The list goes to ArrayAdapter, which takes the item count from it, and is also kept as data
      * for the label text. The resource id only reaches the base class, because both overrides
      * inflate their own layout.
      */
     public SpinnerArrayAdapterAlist(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<String> list) {
          super(context, resource, list);

          this.context = context;
          this.data = list;
          inflater = LayoutInflater.from(context);
     }

     @Override
     public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
          // A new view is inflated on every call and convertView is ignored, so the label always
          // comes straight from data at this position.
          View item = inflater.inflate(R.layout.spinner_normal_dropdown_item,parent,false);
          TextView label = (TextView)item.findViewById(R.id.textView_Spinner_Item);
          label.setText(data.get(position));

          return item;
     }

     @NonNull
     @Override
     public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
          // Builds the same view as the drop-down rows, so the selected item looks like a list
          // row.
          View item = inflater.inflate(R.layout.spinner_normal_dropdown_item,parent,false);
          TextView label = (TextView)item.findViewById(R.id.textView_Spinner_Item);
          label.setText(data.get(position));

          return item;
     }
}
