/*
 * Shows the player's audio list in a RecyclerView, numbering each title, and passes item clicks to
 * the one listener set through setOnItemClickListener. Each view holder reads its adapter position
 * at click time and reports it to that listener. updateProgress keeps a sparse map from list index
 * to playback progress. It asks the view to rebind the current item and any item whose stored
 * progress it drops.
 */
package com.alvalin.debe.arafat2019;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jean.jcplayer.JcAudio;

import java.util.List;

/**
 * Each AudioAdapter instance has its own click listener, set through setOnItemClickListener.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioAdapterViewHolder> {

    private static final String TAG = AudioAdapter.class.getSimpleName();

    private List<JcAudio> jcAudioList;
    /**
     * Keys are list indexes as found by indexOf in updateProgress, and values are the last
     * progress reported for that index.
     */
    private SparseArray<Float> progressMap = new SparseArray<>();
    private OnItemClickListener mListener;

    public AudioAdapter(List<JcAudio> jcAudioList) {
        this.jcAudioList = jcAudioList;
        // With stable ids on, getItemId must give each item a fixed id; it returns the position,
        // which stays fixed as long as the list keeps its order.
        setHasStableIds(true);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSongItemDeleteClicked(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public AudioAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_item, parent, false);

        return new AudioAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AudioAdapterViewHolder holder, int position) {
        // Numbering starts at 1 with four spaces before the title, so position 0 with title
        // Quelque Part shows as "1    Quelque Part".
        String textoExibicao = (position + 1) + "    " + jcAudioList.get(position).getTitle();

        holder.audioTitle.setText(textoExibicao);

        holder.itemView.setTag(jcAudioList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return jcAudioList == null ? 0 : jcAudioList.size();
    }

    class AudioAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView audioTitle;


        public AudioAdapterViewHolder(View itemView) {
            super(itemView);

            audioTitle = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are ignored; getAdapterPosition gives
                    // the row's current place in the list.
                    if (mListener != null) {
                        mListener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }

    }

    /**
     * Stores the progress of the given audio and refreshes its item, refreshing and
     * forgetting any other item that still had a stored progress.
     * @param jcAudio is the current jcAudio
     * @param progress is the current progress
     */
    public void updateProgress(JcAudio jcAudio, float progress) {
        // indexOf relies on JcAudio equality, and an audio not in the list gives -1. For example,
        // with progress stored for index 3 and a call for index 5, the map holds both keys, so key
        // 3 is refreshed and removed, and then index 5 is refreshed.
        int index = jcAudioList.indexOf(jcAudio);
        Log.d(TAG, "Progress = " + progress);
        progressMap.put(index, progress);
        if (progressMap.size() > 1){
            for (int i = 0; i < progressMap.size(); i++){
                if (progressMap.keyAt(i) != index){
                    Log.d(TAG, "KeyAt(" + i + ") = " + progressMap.keyAt(i));
                    notifyItemChanged(progressMap.keyAt(i));
                    progressMap.delete(progressMap.keyAt(i));
                }
            }
        }
        notifyItemChanged(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
