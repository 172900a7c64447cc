/*
 * Lists shows in a RecyclerView with a search filter and a bookmark toggle on each row. Stored
 * bookmarks are read from the "bookmarked_shows" preference at construction and in setNewData, and
 * they mark matching shows by ID. filter rebuilds the displayed list from allShowsList and uses
 * tempSearchHolder to collect the matches. A toggle calls the adapter's own
 * changeAnimeShowIsChoosed, which on the main thread adds the show to bookmarkedShows or removes
 * it, rewrites the preference and sets "recycleView_choosed_update". Binding also schedules an
 * icon download 300 ms later for rows within 6 positions of the last bound row. A click stores the
 * show under "anime_info" and opens AnimeShowActivity.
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
import com.google.gson.reflect.TypeToken;
import com.soldario.R;
import com.soldario.activities.AnimeShowActivity;
import com.soldario.asynctasks.DownloadImage;
import com.soldario.interfaces.I_AnimeShowSetupIsChoosed;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class CustomListAnimeAdapter extends RecyclerView.Adapter<CustomListAnimeAdapter.MyViewHolder> implements I_AnimeShowSetupIsChoosed {

    /**
     * Shows currently displayed; getItemCount and binding read this list, and filter replaces its
     * content.
     */
    private ArrayList<AnimeShow> animeShowsList=new ArrayList<AnimeShow>();
    private Context context;
    /**
     * Matches of the current search; filter fills this list and empties it whenever the text has 2
     * or more characters.
     */
    private ArrayList<AnimeShow> tempSearchHolder;
    /** The shows last given to the adapter; each search starts again from them. */
    private ArrayList<AnimeShow> allShowsList=new ArrayList<AnimeShow>();
    private MyViewHolder customViewHolder;
    /**
     * Bookmarked shows as last read from "bookmarked_shows" or written to it; each change saves
     * the whole list back.
     */
    private ArrayList<AnimeShow> bookmarkedShows=new ArrayList<>();
    /**
     * Set while onBindViewHolder sets a toggle's state so the listener ignores that change.
     */
    private boolean falseCheck=false;
    private String defaultTypeTxt="Type : ";
    private String defaultReleasedTxt="Released : ";
    /**
     * Compared with "phone" in the delayed icon load.
     */
    private String deviceType="phone";
    private I_AnimeShowSetupIsChoosed interfaceListener;
    /**
     * Position of the most recently bound row, read later by each delayed icon load.
     */
    private int postitionHolderScrooll=0;

    final Handler handler = new Handler();

    public CustomListAnimeAdapter(Context final_Context, ArrayList<AnimeShow> shows, String deviceTypeIS) {
        this.context=final_Context;
        // Copied into two new lists so filtering replaces only animeShowsList's content, never the
        // caller's list or allShowsList; the show objects themselves are shared and get their
        // bookmark flags set.
        this.animeShowsList.addAll(shows);
        this.allShowsList.addAll(shows);
        tempSearchHolder=new ArrayList<>();
        interfaceListener=this;
        deviceType=deviceTypeIS;
        // Must come after animeShowsList is filled, because it marks those shows.
        readBookmarkedShows();
    }

    /**
     * Resets every list to the new shows, including any search in progress, then re-reads the
     * bookmarks and redraws.
     */
    public void setNewData(ArrayList<AnimeShow> animeNewData) {
        animeShowsList.clear();
        tempSearchHolder.clear();
        animeShowsList.addAll(animeNewData);
        allShowsList.clear();
        allShowsList.addAll(animeNewData);
        bookmarkedShows.clear();
        // bookmarkedShows is cleared first, but readBookmarkedShows replaces it with a freshly
        // parsed list anyway.
        readBookmarkedShows();
        notifyDataSetChanged();
    }

    /**
     * Text under 2 characters changes nothing, so it does not restore the full list. With shows
     * "Naruto" and "Bleach", typing "na" keeps Naruto; typing "nar" restores both shows, empties
     * the snapshot, and the else branch below keeps Naruto.
     */
    public void filter(String charText) {
        try{
            // A null text throws here and is caught, which leaves the lists unchanged.
            charText = charText.toLowerCase(Locale.getDefault());
            // A search of 2 or more characters starts again from every show, so a shorter or a
            // different text finds all its matches, each once.
            if(charText.length()>=2) {
                animeShowsList.clear();
                animeShowsList.addAll(allShowsList);
                tempSearchHolder.clear();
            }
            // For exactly 2 characters the matches go into the snapshot and are then copied back
            // as the displayed list.
            if(charText.length()==2) {
                for (AnimeShow wp : animeShowsList) {
                    if (wp.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        tempSearchHolder.add(wp);
                    }
                }
                animeShowsList.clear();
                for(AnimeShow animeS:tempSearchHolder) {
                    if(animeS.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        animeShowsList.add(animeS);
                    }
                }
                notifyDataSetChanged();
            }
            if (charText.length() > 2) {
                // The snapshot was emptied above, so longer input is matched against every show
                // and the matches become the snapshot.
                if(tempSearchHolder.size()!=0) {
                    animeShowsList.clear();
                    for(AnimeShow animeS:tempSearchHolder) {
                        if(animeS.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            animeShowsList.add(animeS);
                        }
                    }
                    notifyDataSetChanged();
                }
                else {
                    for(AnimeShow animeS:animeShowsList) {
                        if(animeS.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            tempSearchHolder.add(animeS);
                        }
                    }
                    animeShowsList.clear();
                    animeShowsList.addAll(tempSearchHolder);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored JSON list; with no stored value Gson returns null and the list becomes
     * empty. Each displayed show is first reset to not bookmarked and then set true if any stored
     * show has the same ID, for example stored IDs {5, 9} mark only shows 5 and 9. When nothing is
     * stored, the shows' flags are left as they were.
     */
    private void readBookmarkedShows() {
        String jsonDataBookmarked= SPManager.readString(context,"bookmarked_shows",null);
        Type listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
        Gson gson = new Gson();
        bookmarkedShows = gson.fromJson(jsonDataBookmarked, listType);
        if(bookmarkedShows!=null && bookmarkedShows.size()!=0) {
             for(AnimeShow targetShow:animeShowsList) {
                 targetShow.setBookmarked(false);
                 for(AnimeShow bookMarkShow:bookmarkedShows) {
                     if(targetShow.getAnimeID().equals(bookMarkShow.getAnimeID())) {
                         targetShow.setBookmarked(true);
                         break;
                     }
                 }
             }
        }
        else {
            bookmarkedShows=new ArrayList<AnimeShow>();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_animelist_rowlayout, parent, false);
        // customViewHolder holds only the most recently created holder.
        customViewHolder = new MyViewHolder(view);
        customViewHolder.setInterfaceListener(interfaceListener);
        customViewHolder.setIsRecyclable(true);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Unlike the row contents, the position is recorded even for rows that are not
            // visible.
            postitionHolderScrooll=position;
            if(holder.itemView.getVisibility()==View.VISIBLE) {
                // The progress bar is shown before the delayed download and is handed to
                // DownloadImage with the image.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.textView_Name.setText(animeShowsList.get(position).getAnimeName());
                holder.textView_Type.setText(defaultTypeTxt+ animeShowsList.get(position).getType());
                // UPDATED takes precedence over NEW, and NEW takes precedence over the release
                // text.
                if(animeShowsList.get(position).getIsUpdated()) {
                    holder.textView_Status.setText("UPDATED");
                }
                else if(animeShowsList.get(position).getAddedNew()){
                    holder.textView_Status.setText("NEW");
                }
                else {
                    holder.textView_Status.setText(defaultReleasedTxt+animeShowsList.get(position).getReleased());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A holder that now shows another row loads nothing.
                        if(holder.getAdapterPosition()!=position) {
                            return;
                        }
                        // With the last bound row at 20, rows 14 through 26 load their icon; both
                        // device branches use the same window.
                        if(deviceType.equals("phone")) {
                            if(postitionHolderScrooll>=position) {
                                if(postitionHolderScrooll-position<=6) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }
                            }
                            else {
                                if(position-postitionHolderScrooll<=6) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }
                            }
                        }
                        else {
                            if(postitionHolderScrooll>=position) {
                                if(postitionHolderScrooll-position<=6) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }
                            }
                            else {
                                if(position-postitionHolderScrooll<=6) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }
                            }
                        }
                    }
                }, 300);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Once clicked, the holder is kept out of recycling.
                            holder.setIsRecyclable(false);
                            Gson gson = new Gson();
                            // The show reaches the next screen as JSON stored under "anime_info";
                            // the intent carries no extras.
                            String jsonAnimeShow = gson.toJson(animeShowsList.get(position), AnimeShow.class);
                            SPManager.saveString(context,"anime_info",jsonAnimeShow);
                            Intent intent = new Intent(context, AnimeShowActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch ( Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // falseCheck brackets setChecked so the listener skips this change; setChecked
                // calls the listener only if the state changes, and falseCheck ends false either
                // way.
                if(animeShowsList.get(position).getBookmarked()) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return animeShowsList.size();
    }

    @Override
    public void changeAnimeShowIsChoosed(final int position, final boolean isChecked) {
        // Runs on the main thread, so toggles and searches change the lists one at a time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Set on every toggle, whether a show is added or removed.
                SPManager.saveBool(context,"recycleView_choosed_update",true);
                if(isChecked) {
                    // IDs are collected so that a show already bookmarked is not added twice.
                    ArrayList<String> tempBookMarkAnimeIds = new ArrayList<>();
                    for (AnimeShow bookAnShow : bookmarkedShows) {
                        tempBookMarkAnimeIds.add(bookAnShow.getAnimeID());
                    }
                    if (!tempBookMarkAnimeIds.contains(animeShowsList.get(position).getAnimeID())) {
                        animeShowsList.get(position).setBookmarked(true);
                        // The same object is now shared by animeShowsList and bookmarkedShows.
                        bookmarkedShows.add(animeShowsList.get(position));
                        Gson gson = new Gson();
                        String jsonBookmarkedShows = gson.toJson(bookmarkedShows);
                        SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShows);
                    }
                    tempBookMarkAnimeIds.clear();
                }
                else {
                    // The flag is cleared even if the ID is not stored; the search runs from the
                    // end and removes only the last entry with that ID, and nothing is saved when
                    // the list is empty.
                    animeShowsList.get(position).setBookmarked(false);
                    if(bookmarkedShows.size()!=0) {
                        for (int x = bookmarkedShows.size() - 1; x >= 0; x--) {
                            if (bookmarkedShows.get(x).getAnimeID().equals(animeShowsList.get(position).getAnimeID())) {
                                bookmarkedShows.remove(x);
                                break;
                            }
                        }
                        Gson gson = new Gson();
                        String jsonBookmarkedShows = gson.toJson(bookmarkedShows);
                        SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShows);
                    }
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_Name,textView_Type,textView_Status;
        private ToggleButton bookmarkButton;
        private ImageView image;
        private ProgressBar progressBar;
        private I_AnimeShowSetupIsChoosed i_animeShowSetupIsChoosed;

        public MyViewHolder(View itemView) {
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
                        // Both checking and unchecking are passed on; getLayoutPosition indexes
                        // animeShowsList as currently filtered.
                        i_animeShowSetupIsChoosed.changeAnimeShowIsChoosed(getLayoutPosition(), isChecked);
                    }
                    else {
                        // Resets the flag after a state change made during binding.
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
