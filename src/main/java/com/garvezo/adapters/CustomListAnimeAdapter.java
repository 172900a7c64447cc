package com.garvezo.adapters;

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

import com.garvezo.R;
import com.garvezo.activities.AnimeShowActivity;
import com.garvezo.asynctasks.DownloadImage;
import com.garvezo.interfaces.I_AnimeShowSetupIsChoosed;
import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the full anime list, with search filtering. Toggling a row's bookmark adds the show
 * to, or removes it from, the JSON list saved under "bookmarked_shows". The adapter is its own
 * toggle listener.
 */
public class CustomListAnimeAdapter extends RecyclerView.Adapter<CustomListAnimeAdapter.MyViewHolder> implements I_AnimeShowSetupIsChoosed {

    /**
     * This is the displayed list. tempSearchHolder keeps the matches of the latest query.
     */
    private ArrayList<AnimeShow> animeShowsList = new ArrayList<AnimeShow>();
    private ArrayList<AnimeShow> tempSearchHolder;
    /** The shows last given to the adapter; each search starts again from them. */
    private ArrayList<AnimeShow> allShowsList = new ArrayList<AnimeShow>();
    private ArrayList<AnimeShow> bookmarkedShows = new ArrayList<AnimeShow>();

    private boolean falseCheck = false;
    private Context context;
    private MyViewHolder customViewHolder;
    private String defaultTypeTxt = "Type : ";
    private String defaultReleasedTxt = "Released : ";
    /**
     * "phone" gives the delayed image load a window of 4 rows; any other value gives 6.
     */
    private String deviceType = "phone";
    private int postitionHolderScrooll = 0;
    final Handler handler = new Handler();


    private I_AnimeShowSetupIsChoosed interfaceListener;

    /*
     ********************************************************************
     *          method to construct Adapter class
     * ******************************************************************
     */

    public CustomListAnimeAdapter(Context cont, ArrayList<AnimeShow> shows, String deviceTypeIS) {

        context = cont;

        // The list itself is copied, but the AnimeShow objects are shared with the caller, so
        // bookmark flags set here show on the caller's objects.
        animeShowsList.addAll(shows);
        allShowsList.addAll(shows);
        tempSearchHolder = new ArrayList<AnimeShow>();
        interfaceListener = this;
        deviceType = deviceTypeIS;
        //here we retrieve bookmarkedList
        readBookmarkedShows();



    }

    /*
     ********************************************************************
     *                  adding data to display
     * ******************************************************************
     */
    public void setNewData(ArrayList<AnimeShow> animeNewData) {

        animeShowsList.clear();
        tempSearchHolder.clear();
        animeShowsList.addAll(animeNewData);
        allShowsList.clear();
        allShowsList.addAll(animeNewData);
        //here we retrieve bookmarkedShows
        bookmarkedShows.clear();
        // Bookmarks are reloaded so the new rows carry the right bookmarked flags.
        readBookmarkedShows();
        notifyDataSetChanged();

    }

    /*
     ********************************************************************
     *               filtering the data from search query
     * ******************************************************************
     */
    public void filter(String charText) {

        try {
            // Queries shorter than 2 characters change nothing. Longer ones start again from every
            // show, with tempSearchHolder emptied. At exactly 2 characters, the matches are put in
            // tempSearchHolder and become the displayed list. For example, "na" over
            // [Naruto, Bleach] leaves [Naruto].
            charText = charText.toLowerCase(Locale.getDefault());

            if (charText.length() >= 2) {
                animeShowsList.clear();
                animeShowsList.addAll(allShowsList);
                tempSearchHolder.clear();
            }

            if (charText.length() == 2) {

                for (AnimeShow wp : animeShowsList) {

                    if (wp.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {

                        tempSearchHolder.add(wp);

                    }
                }

                animeShowsList.clear();

                for (AnimeShow animeS : tempSearchHolder) {
                    if (animeS.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        animeShowsList.add(animeS);
                    }
                }

                notifyDataSetChanged();
            }

            // Longer queries find the cache emptied above, so every show is filtered and the
            // result becomes the cache.
            if (charText.length() > 2) {

                if (tempSearchHolder.size() != 0) {

                    animeShowsList.clear();

                    for (AnimeShow animeS : tempSearchHolder) {
                        if (animeS.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            animeShowsList.add(animeS);
                        }
                    }

                    notifyDataSetChanged();
                } else {

                    for (AnimeShow animeS : animeShowsList) {
                        if (animeS.getAnimeName().toLowerCase(Locale.getDefault()).contains(charText)) {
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

    /*
    ********************************************************************
    *               reading shared preferences
    * *******************************************************************
    */

    private void readBookmarkedShows() {

        // With no saved key the read returns null, and Gson then returns null, which is handled
        // below.
        String jsonDataBookmarked = SPManager.readString(context, "bookmarked_shows", null);
        Type listType = new TypeToken<ArrayList<AnimeShow>>() {
        }.getType();
        Gson gson = new Gson();
        bookmarkedShows = gson.fromJson(jsonDataBookmarked, listType);

        // With no saved bookmarks, rows keep whatever bookmarked flag they already had.
        if (bookmarkedShows == null || bookmarkedShows.size() == 0) {


            bookmarkedShows = new ArrayList<>();

        } else {
            //if bookMarkedShows is not empty then we check all the bookmarked animes
            //with animes that we fetch in this list so if two are same then we set
            //this anime as bookmarked so we know if our fetched animes are in our bookmarked list

            for (AnimeShow targetShow : animeShowsList) {
                // The flag is reset before matching so shows no longer bookmarked appear
                // unchecked. Matching is by anime ID, not by object identity.
                targetShow.setBookmarked(false);

                for (AnimeShow bookMarkShow : bookmarkedShows) {
                    if (targetShow.getAnimeID().equals(bookMarkShow.getAnimeID())) {
                        targetShow.setBookmarked(true);
                        break;
                    }
                }
            }

        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_animelist_rowlayout, parent, false);
        customViewHolder = new MyViewHolder(view);
        customViewHolder.setInterfaceListener(interfaceListener);
        customViewHolder.setIsRecyclable(true);

        return customViewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        try {

            postitionHolderScrooll = position;

            if (holder.itemView.getVisibility() == View.VISIBLE) {

                holder.progressBar.setVisibility(View.VISIBLE);

                holder.textView_Name.setText(animeShowsList.get(position).getAnimeName());
                holder.textView_Type.setText(defaultTypeTxt + animeShowsList.get(position).getType());

                // UPDATED takes precedence over NEW; otherwise the release text is shown.
                if (animeShowsList.get(position).getIsUpdated()) {
                    holder.textView_Status.setText("UPDATED");
                } else if (animeShowsList.get(position).getAddedNew()) {
                    holder.textView_Status.setText("NEW");
                } else {
                    holder.textView_Status.setText(defaultReleasedTxt + animeShowsList.get(position).getReleased());
                }

                // After 300 ms the image loads only if this row is still near the last bound row.
                // For example, with the last bound row at 20, row 15 loads on a non-phone device
                // (5 ≤ 6) but not on a phone (5 > 4).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A holder that now shows another row loads nothing.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        if (deviceType.equals("phone")) {
                            if (postitionHolderScrooll >= position) {
                                if (postitionHolderScrooll - position <= 4) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }

                            } else {
                                if (position - postitionHolderScrooll <= 4) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }
                            }
                        } else {

                            if (postitionHolderScrooll >= position) {
                                if (postitionHolderScrooll - position <= 6) {
                                    new DownloadImage(holder.image, holder.progressBar).execute(animeShowsList.get(position).getImageIcon());
                                }

                            } else {
                                if (position - postitionHolderScrooll <= 6) {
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

                            holder.setIsRecyclable(false);

                            Gson gson = new Gson();
                            // The clicked show reaches AnimeShowActivity as JSON stored under
                            // "anime_info", not through the intent.
                            String jsonAnimeShow = gson.toJson(animeShowsList.get(position), AnimeShow.class);
                            SPManager.saveString(context, "anime_info", jsonAnimeShow);

                            Intent intent = new Intent(context, AnimeShowActivity.class);
                            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
                            // from a context that is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


                // here is that point where we message with on check change listener
                // we do this when we scroll and when ever anyOne check its own button it will call first
                // chang listener so to avoid that implement false flag

                if (animeShowsList.get(position).getBookmarked()) {
                    // The flag makes the listener skip this programmatic change.
                    falseCheck = true;
                    holder.bookmarkButton.setChecked(true);

                } else {
                    falseCheck = true;
                    holder.bookmarkButton.setChecked(false);
                }

                // setChecked fires no callback when the state is unchanged, so the flag is cleared
                // here too; otherwise the next user tap would be ignored.
                falseCheck = false;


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

    //inner class to deal with row of list
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView textView_Name, textView_Type, textView_Status;
        private ToggleButton bookmarkButton;
        private ProgressBar progressBar;

        //interface object to callback our function to adapter which return back into parent list
        private I_AnimeShowSetupIsChoosed i_animeShowSetupIsChoosed;

        public void setInterfaceListener(I_AnimeShowSetupIsChoosed interfaceListener) {
            i_animeShowSetupIsChoosed = interfaceListener;
        }


        public MyViewHolder(View itemView) {
            super(itemView);

            textView_Name = (TextView) itemView.findViewById(R.id.textV_RVAL_AnimeTitle_Row);
            textView_Type = (TextView) itemView.findViewById(R.id.textViewRVAL_Type);
            textView_Status = (TextView) itemView.findViewById(R.id.textViewRVAL_Status);
            bookmarkButton = (ToggleButton) itemView.findViewById(R.id.toggleButton_RVAL_Bookmark);
            image = (ImageView) itemView.findViewById(R.id.imageRanimList_Row);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar_RVAL_AnimeList);


            /*
            *********************************************************************
            *                  getting a track of on check Change listener
            *                 of row bookmark button
            * *********************************************************************
            */
            bookmarkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Only user toggles reach here. They pass the row's current position and the
                    // new checked state.
                    if (!falseCheck) {


                        //here we are messing with default setting of on checked change listener
                        // when ever we check it to new position or scroll up or down ,
                        // it goes in call back because we not implementing any thing here so we
                        // manually implement false flag ... sometime any row check it go to other position and
                        // show false

                        i_animeShowSetupIsChoosed
                                .changeAnimeShowIsChoosed(getLayoutPosition(), b);


                    } else {

                        //if the flag is true we come into here and set it to false
                        //because it is only needed for the programmatic setChecked call
                        //made while binding the row
                        falseCheck = false;

                    }
                }
            });


        }


    }

    /*
    ****************************************************************
    *           Operation over saved bookmarks
   *****************************************************************
    * */


    @Override
    public void changeAnimeShowIsChoosed(final int position, final boolean isChecked) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // Runs on the main thread, so toggles and searches change the lists one at a time.
                // Every toggle records "recycleView_choosed_update" as true before any change.
                SPManager.saveBool(context,"recycleView_choosed_update",true);

                if (isChecked) {


                    // The duplicate check is by anime ID, so checking a show that is already
                    // bookmarked saves nothing.
                    ArrayList<String> tempBookMarkAnimeIds = new ArrayList<>();

                    for (AnimeShow bookAnShow : bookmarkedShows) {
                        tempBookMarkAnimeIds.add(bookAnShow.getAnimeID());
                    }

                    if (!tempBookMarkAnimeIds.contains(animeShowsList.get(position).getAnimeID())) {

                        animeShowsList.get(position).setBookmarked(true);
                        // The same AnimeShow object is held in both the displayed list and the
                        // bookmarks.
                        bookmarkedShows.add(animeShowsList.get(position));

                        Gson gson = new Gson();
                        String jsonBookmarkedShows = gson.toJson(bookmarkedShows);
                        SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShows);


                    }

                    tempBookMarkAnimeIds.clear();


                } else {

                    animeShowsList.get(position).setBookmarked(false);


                    // With no bookmarks nothing is saved.
                    if (bookmarkedShows.size() != 0) {

                        // Scans from the end and removes only the first matching ID found. The
                        // list is saved even if nothing matched.
                        for (int x = (bookmarkedShows.size() - 1); x >= 0; x--) {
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

}
