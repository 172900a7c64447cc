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

import java.util.ArrayList;

/**
 * Adapter for the bookmarked-shows list. It is its own removal listener: unchecking a row's
 * bookmark removes that show from this list and from the JSON saved under "bookmarked_shows".
 */
public class ChoosedAnimeListAdapter extends RecyclerView.Adapter<ChoosedAnimeListAdapter.MyViewChoosedHolder> implements I_AnimeShowSetupIsChoosed {

    private ArrayList<AnimeShow> bookmarkedList;
    private Context context;
    private MyViewChoosedHolder customViewHolder;
    private String defaultTypeTxt = "Type : ";
    private String defaultStatusTxt = "Status : ";
    /**
     * Set true around the programmatic setChecked in onBindViewHolder so the check listener
     * ignores that call.
     */
    private boolean falseCheck = false;
    /**
     * Cleared when an uncheck starts a removal and set back when the removal has run.
     * While false, row clicks and further unchecks do nothing.
     */
    private boolean doSomething = true ;
    /**
     * Position of the most recently bound row. The delayed image load compares its own position
     * against this.
     */
    private int postitionHolderScrooll = 0 ;
    final Handler handler = new Handler();


    private I_AnimeShowSetupIsChoosed interfaceListener;

    /*
     ********************************************************************
     *          method to construct Adapter class
     * ******************************************************************
     */

    public ChoosedAnimeListAdapter(Context appContext , ArrayList<AnimeShow> shows) {

        context = appContext;
        // The caller's list is kept by reference, not copied, so removals here also change the
        // caller's list.
        bookmarkedList = shows ;
        interfaceListener = this;

    }


    //method to replace the list data
    public void setNewData(ArrayList<AnimeShow> animeNewData) {

        // The old list is cleared before the reference is replaced, which also empties the list
        // given to the constructor. Nothing is notified here.
        bookmarkedList.clear();
        bookmarkedList  = animeNewData ;

    }

    //lifesycle method of adapter
    @Override
    public MyViewChoosedHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_animelist_rowlayout,parent,false);
        customViewHolder = new MyViewChoosedHolder(view);
        customViewHolder.setInterfaceListener(interfaceListener);
        customViewHolder.setIsRecyclable(true);

        return customViewHolder;
    }



    @Override
    public void onBindViewHolder(final MyViewChoosedHolder holder, final int position) {


        try {

            if (holder.itemView.getVisibility() == View.VISIBLE) {

                postitionHolderScrooll = position ;

                holder.textView_Name.setText(bookmarkedList.get(position).getAnimeName());
                holder.textView_Type.setText(defaultTypeTxt + bookmarkedList.get(position).getType());

                if(bookmarkedList.get(position).getIsUpdated()){
                    holder.textView_Status.setText("UPDATED");
                }else {
                    holder.textView_Status.setText(defaultStatusTxt + bookmarkedList.get(position).getStatus());
                }


                // After 250 ms the image loads only if this row is within 4 positions of the last
                // bound row. For example, if the last bound row is now 10, a row bound at 3 skips
                // its download (10 - 3 = 7 > 4).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A holder that now shows another row, or a removed one, loads nothing.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        if (postitionHolderScrooll >= position) {
                            if (postitionHolderScrooll - position <=4){
                                new DownloadImage(holder.image,holder.progressBar).execute(bookmarkedList.get(position).getImageIcon());
                            }

                        }else {
                            if (position - postitionHolderScrooll<=4){
                                new DownloadImage(holder.image,holder.progressBar).execute(bookmarkedList.get(position).getImageIcon());
                            }
                        }

                    }
                },250);


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.setIsRecyclable(false);

                        if (doSomething) {
                            try {

                                Gson gson = new Gson();
                                // The clicked show reaches AnimeShowActivity as JSON stored under
                                // "anime_info", not through the intent.
                                String jsonAnimeShow = gson.toJson(bookmarkedList.get(position), AnimeShow.class);
                                SPManager.saveString(context, "anime_info", jsonAnimeShow);

                                Intent intent = new Intent(context, AnimeShowActivity.class);
                                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                                // activity from a context that is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // setChecked fires no callback when the state is unchanged. That is why the flag
                // is also cleared after the call; otherwise it would stay true and swallow the
                // next real tap.
                if(bookmarkedList.get(position).getBookmarked()){
                    falseCheck = true ;
                    holder.bookmarkButton.setChecked(true);

                }else {
                    falseCheck = true ;
                    holder.bookmarkButton.setChecked(false);
                }

                falseCheck = false ;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return bookmarkedList.size();
    }





    //inner class to deal with row of list
    public class MyViewChoosedHolder extends RecyclerView.ViewHolder{

        private TextView textView_Name ,textView_Type, textView_Status;
        private ImageView image ;
        private ProgressBar progressBar ;
        private ToggleButton bookmarkButton ;

        //interface object to callback our function to adapter which return back into parent list
        private I_AnimeShowSetupIsChoosed i_animeShowSetupIsChoosed ;
        public void setInterfaceListener(I_AnimeShowSetupIsChoosed interfaceListener){
           i_animeShowSetupIsChoosed = interfaceListener ;
        }



        public MyViewChoosedHolder(View itemView) {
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

                    if (!falseCheck) {

                        // Any user toggle here records "recycleView_animelist_update" as true.
                        SPManager.saveBool(context,"recycleView_animelist_update",true);
                        //here we are messing with default setting of on checked change listener
                        // when ever we check it to new position or scroll up or down ,
                        // it goes in call back because we not implementing any thing here so we
                        // manually implement false flag ... sometime any row check it go to other position and
                        // show false

                        if (!b && doSomething) {
                            doSomething = false;

                            // getLayoutPosition gives the row's current position rather than the
                            // position captured at bind time.
                            i_animeShowSetupIsChoosed
                                    .changeAnimeShowIsChoosed(getLayoutPosition(),b);

                        }


                    }else {

                        //if the flag is true we come into here and set it to false
                        //because it is only needed for the programmatic setChecked call
                        //made while binding the row
                        falseCheck = false ;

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



    //implement method is from interface from where the request come from callback to remove the bookmark and save the list
    @Override
    public void changeAnimeShowIsChoosed(final int position, final boolean isChecked) {


        // The isChecked argument is not used. The show at position is removed, the remaining list
        // is saved as JSON, and then the rows are notified.
        // Runs on the main thread, as the list is read there and the list view is notified.
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {


                    bookmarkedList.remove(position);

                    Gson gson = new Gson();
                    String jsonBookmarkedShowsS = gson.toJson(bookmarkedList);
                    SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShowsS);

                    notifyItemRemoved(position);
                    // Every remaining row is rebound because each row's click and image closures
                    // captured their old position.
                    notifyItemRangeChanged(0, bookmarkedList.size());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    doSomething = true;
                }

            }
        });

    }


}
