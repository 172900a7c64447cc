/*
 * Shows the bookmarked shows in a RecyclerView, where a row can be opened or removed. Binding
 * fills a row's texts and its bookmark toggle. It also schedules an icon download 250 ms later,
 * which runs only if the row is still within 4 positions of the last bound row. A click stores the
 * show as JSON under "anime_info" and starts AnimeShowActivity. Unchecking a toggle sets
 * "recycleView_animelist_update" and passes the row position to the adapter itself. The adapter
 * then removes that show on the main thread and saves the remaining list under "bookmarked_shows".
 */
package com.soldario.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.soldario.R;
import com.soldario.activities.AnimeShowActivity;
import com.soldario.asynctasks.DownloadImage;
import com.soldario.interfaces.I_AnimeShowSetupIsChoosed;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.util.ArrayList;

public class ChoosedAnimeListAdapter extends RecyclerView.Adapter<ChoosedAnimeListAdapter.MyViewChoosedHolder> implements I_AnimeShowSetupIsChoosed {

    private Context context;
    private MyViewChoosedHolder customViewHolder;
    private ArrayList<AnimeShow> bookmarkedList;
    private String defaultTypeTxt="Type : ";
    private String defaultStatusTxt="Status : ";
    /**
     * Set while onBindViewHolder sets a toggle's state, so the toggle listener treats that change
     * as not made by the user; the listener also resets it.
     */
    private boolean falseCheck=false;
    private I_AnimeShowSetupIsChoosed interfaceListener;
    /**
     * Blocks a second removal, and all row clicks, from the moment a toggle starts a removal until
     * that removal has run.
     */
    private boolean doSomething=true;
    /**
     * Position of the most recently bound row; each delayed icon load compares its own position
     * against this value.
     */
    private int postitionHolderScrooll=0;

    final Handler handler = new Handler();

    public ChoosedAnimeListAdapter(Context appContext, ArrayList<AnimeShow> shows) {
        context=appContext;
        bookmarkedList = shows;
        // The adapter is its own removal listener, and onCreateViewHolder hands this reference to
        // every holder.
        interfaceListener=this;
    }

    public void setNewData(ArrayList<AnimeShow> animeNewData) {
        // Empties the previous list object, then keeps a reference to animeNewData itself; no
        // notify call is made here.
        bookmarkedList.clear();
        bookmarkedList=animeNewData;
    }

    @Override
    public ChoosedAnimeListAdapter.MyViewChoosedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_animelist_rowlayout, parent, false);
        customViewHolder = new MyViewChoosedHolder(view);
        customViewHolder.setInterfaceListener(interfaceListener);
        customViewHolder.setIsRecyclable(true);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final ChoosedAnimeListAdapter.MyViewChoosedHolder holder, final int position) {
        try {
            // Only row views that are visible get filled.
            if(holder.itemView.getVisibility()==View.VISIBLE) {
                // Recorded now but read 250 ms later, by which time it holds whichever row was
                // bound last.
                postitionHolderScrooll=position;
                holder.textView_Name.setText(bookmarkedList.get(position).getAnimeName());
                holder.textView_Type.setText(defaultTypeTxt+bookmarkedList.get(position).getType());
                if(bookmarkedList.get(position).getIsUpdated()) {
                    holder.textView_Status.setText("UPDATED");
                }
                else {
                    holder.textView_Status.setText(defaultStatusTxt+bookmarkedList.get(position).getStatus());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A holder that now shows another row, or a removed one, loads nothing.
                        if(holder.getAdapterPosition()!=position) {
                            return;
                        }
                        // Distance test in either direction: with the last bound row at 10, rows 6
                        // through 14 load their icon and row 5 does not.
                        if(postitionHolderScrooll>=position) {
                            if(postitionHolderScrooll-position<=4) {
                                new DownloadImage(holder.image, holder.progressBar).execute(bookmarkedList.get(position).getImageIcon());
                            }
                        }
                        else {
                            if(position-postitionHolderScrooll<=4) {
                                new DownloadImage(holder.image, holder.progressBar).execute(bookmarkedList.get(position).getImageIcon());
                            }
                        }
                    }
                }, 250);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Once clicked, the holder is kept out of recycling.
                        holder.setIsRecyclable(false);
                        // Clicks do nothing while a removal is pending.
                        if (doSomething) {
                            try {
                                Gson gson = new Gson();
                                // The show reaches the next screen as JSON stored under
                                // "anime_info"; the intent carries no extras.
                                String jsonAnimeShow = gson.toJson(bookmarkedList.get(position), AnimeShow.class);
                                SPManager.saveString(context, "anime_info", jsonAnimeShow);
                                Intent intent = new Intent(context, AnimeShowActivity.class);
                                // Starting an activity from a context that is not an Activity
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // falseCheck brackets setChecked so the listener skips this change; setChecked
                // calls the listener only if the state really changes, and either way falseCheck
                // ends false.
                if(bookmarkedList.get(position).getBookmarked()) {
                    falseCheck=true;
                    holder.bookmarkButton.setChecked(true);
                    falseCheck=false;
                }
                else {
                    falseCheck=true;
                    holder.bookmarkButton.setChecked(false);
                    falseCheck=false;
                }
            }
         }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bookmarkedList.size();
    }

    @Override
    public void changeAnimeShowIsChoosed(final int position, final boolean isChecked) {
        // isChecked is not used; every call removes the show at position and rewrites the whole
        // remaining list to "bookmarked_shows".
        // Runs on the main thread, as the list is read there and the list view is notified.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // position was the layout position when the toggle was pressed; doSomething
                    // blocks any second removal until this runs, so the index still refers to that
                    // show.
                    bookmarkedList.remove(position);
                    Gson gson = new Gson();
                    String jsonBookmarkedShowsS = gson.toJson(bookmarkedList);
                    SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShowsS);
                    notifyItemRemoved(position);
                    // Every row is rebound because each click listener and each delayed load
                    // captured its row's old position.
                    notifyItemRangeChanged(0, bookmarkedList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Re-enabled even when the removal throws; otherwise toggles and clicks would
                    // stay blocked.
                    doSomething=true;
                }
            }
        });
    }

    public class MyViewChoosedHolder extends RecyclerView.ViewHolder {
        private TextView textView_Name,textView_Type,textView_Status;
        private ToggleButton bookmarkButton;
        private ImageView image;
        private ProgressBar progressBar;
        private I_AnimeShowSetupIsChoosed i_animeShowSetupIsChoosed;

        public MyViewChoosedHolder(View itemView) {
            super(itemView);
            this.textView_Name = (TextView) itemView.findViewById(R.id.textV_RVAL_AnimeTitle_Row);
            this.textView_Type = (TextView) itemView.findViewById(R.id.textViewRVAL_Type);
            this.textView_Status = (TextView) itemView.findViewById(R.id.textViewRVAL_Status);
            this.bookmarkButton = (ToggleButton) itemView.findViewById(R.id.toggleButton_RVAL_Bookmark);
            this.image=(ImageView)itemView.findViewById(R.id.imageRanimList_Row);
            this.progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar_RVAL_AnimeList);
            this.bookmarkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(!falseCheck) {
                        // Set on every user change, whether checking or unchecking.
                        SPManager.saveBool(context,"recycleView_animelist_update",true);
                        // Only unchecking acts; checking a row again does nothing more here.
                        if(!isChecked) {
                            if(doSomething) {
                                doSomething=false;
                                // getLayoutPosition indexes bookmarkedList as it is currently laid
                                // out.
                                i_animeShowSetupIsChoosed.changeAnimeShowIsChoosed(getLayoutPosition(), isChecked);
                            }
                        }
                    }
                    else {
                        falseCheck=false;
                    }
                }
            });
        }

        public void setInterfaceListener(I_AnimeShowSetupIsChoosed interfaceListener) {
            i_animeShowSetupIsChoosed = interfaceListener;
        }
    }
}
