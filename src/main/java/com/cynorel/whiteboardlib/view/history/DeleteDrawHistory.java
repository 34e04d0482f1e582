/*
 * Records removed elements with their positions so a delete can be undone and redone.
 * recordDeletion saves each element with its index in the group list; undo reinserts them at those
 * indices and gives video elements a new player view, while redo releases those players and
 * removes the elements again.
 */
package com.cynorel.whiteboardlib.view.history;

import android.graphics.Color;
import android.view.ViewGroup;

import cn.jzvd.JzvdStd;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeleteDrawHistory extends BaseHistory {

    /**
     * TopHistoryData pairs, each holding an element and the index it had when recorded.
     */
    public List deletedData = new ArrayList();

    public DeleteDrawHistory(SketchData mSketchData) {
        super(mSketchData);
    }

    /**
     * @see BaseHistory#getType()
     */
    @Override
    public int getType() {
        return 4;
    }

    /**
     * Call before the elements are removed: lastIndexOf returns -1 for an element not in the list,
     * and undo would then pass -1 to add, which throws IndexOutOfBoundsException.
     */
    public void recordDeletion(List elements, List groupElementList) {
        int index;
        for (BaseElement element : (List<BaseElement>) elements) {
            index = groupElementList.lastIndexOf(element);
            deletedData.add(new TopHistory.TopHistoryData(index, element));
        }
    }

    /**
     * 撤销删除,插入所有删除，并恢复video
     */
    public void undo(List groupElementList) {
        this.sketchData.currentHistory = this;
        state = 1;
        // Reinserts in ascending index order, so every element before a recorded index is back
        // in place when that index is used.
        List<TopHistory.TopHistoryData> ordered = new ArrayList<TopHistory.TopHistoryData>((List<TopHistory.TopHistoryData>) deletedData);
        Collections.sort(ordered, (a, b) -> Integer.compare(a.index, b.index));
        for (TopHistory.TopHistoryData data : ordered) {
            // Deleting B (index 1) and D (index 3) from [A, B, C, D] leaves [A, C]; reinserting B
            // at 1 gives [A, B, C], then D at 3 gives [A, B, C, D].
            groupElementList.add(data.index, data.element);
            // Elements of type 29 are handled as ElementVideo: a new JzvdStd player is created,
            // attached to the sketch view's parent when there is one, loaded with the video URL
            // and laid out, and the element is put back in videoList.
            if (data.element.getType() == 29) {
                ElementVideo mElementVideo = (ElementVideo) data.element;
                JzvdStd mVideoPlayer = new JzvdStd(sketchData.mSketchView.getContext());
                mElementVideo.player = mVideoPlayer;
                ViewGroup parent = (ViewGroup) sketchData.mSketchView.getParent();
                if (parent != null)
                    parent.addView(mVideoPlayer);
                mVideoPlayer.setUp(mElementVideo.videoUrl, "视频");
                mVideoPlayer.setBackgroundColor(Color.TRANSPARENT);
                mElementVideo.updatePlayerLayout();
                sketchData.mSketchView.videoList.add(mElementVideo);
            }
        }
    }

    /**
     * 重做删除，删除所有元素，并停止删除的video
     */
    public void redo(List groupElementList) {
        this.sketchData.currentHistory = this;
        state = 2;
        // Iterates in recorded order; remove drops the first equal occurrence, and an element
        // already absent is skipped without error.
        for (TopHistory.TopHistoryData data : (List<TopHistory.TopHistoryData>) deletedData) {
            if (data.element.getType() == 29) {
                ElementVideo video = (ElementVideo) data.element;
                // The player is released and the video dropped from videoList before it leaves the
                // group list, reversing the setup done in undo.
                video.releasePlayer();
                sketchData.mSketchView.videoList.remove(video);
            }
            groupElementList.remove(data.element);
        }
    }
}
