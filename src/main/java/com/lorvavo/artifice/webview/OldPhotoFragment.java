/*
 * Full-screen overlay that shows one old photo above the map and slides vertically when it opens
 * and closes. The drawable id travels in the fragment's arguments, set by getInstance. The close
 * button pops the back-stack entry that added the overlay. The root view consumes all touches, so
 * the map below it does not react. The slide distance is the container width recorded in
 * onCreateView.
 */
package com.lorvavo.artifice.webview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.co.torvefen.himejicastle.R;

public class OldPhotoFragment extends Fragment {

    /** DRAWABLE ID */
    private static final String KEY_IMAGE_ID = "Key_Image_Id";

    /** 親view幅 */
    private int containerWidth;

    /**
     * このFragmentのインスタンスを取得する
     *
     * @param res_id 図の画像のリソースID
     * @return Fragment
     */
    public static OldPhotoFragment getInstance(int res_id)
    {
        // The id goes in the arguments Bundle rather than a constructor, because the system can
        // recreate a fragment through its no-argument constructor and keeps only its arguments.
        OldPhotoFragment frag = new OldPhotoFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_IMAGE_ID, res_id);
        frag.setArguments(b);
        return frag;
    }

    /* (非 Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // レイアウトをセット
        View v = inflater.inflate(R.layout.oldphoto_detail, null);
        // 親view幅を取得
        containerWidth = container.getWidth();
        // /////////////////////////////////////
        // 画像のセット
        // /////////////////////////////////////
        ImageView imageView = v.findViewById(R.id.detail_image);
        // Displays whatever id getInstance received; an id of 0 means the name lookup in
        // MarkerData found nothing.
        imageView.setImageResource(getArguments().getInt(KEY_IMAGE_ID));
        // /////////////////////////////////////
        // 閉じるボタンにイベントを設定
        // /////////////////////////////////////
        v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping reverses the add transaction, so the fragment leaves with the reverse of
                // TRANSIT_FRAGMENT_OPEN, which is TRANSIT_FRAGMENT_CLOSE.
                getFragmentManager().popBackStack();
            }
        });
        // /////////////////////////////////////////
        // タッチイベントを殺す
        // /////////////////////////////////////////
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the overlay, so taps and drags never
                // reach the map underneath.
                return true;
            }
        });
        return v;
    }

    /* (非 Javadoc)
     * @see android.app.Fragment#onCreateAnimator(int, boolean, int)
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The width measured in onCreateView is used as the vertical distance. For example, with a
        // width of 1080, opening animates y from 1080 to 0.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        {
            if (enter)
            {
                // The overlay enters from one container width below its final place.
                return ObjectAnimator.ofFloat(getView(), "y", containerWidth, 0);
            }
            else
            {
                // A fragment leaving during an open transition moves up by the same distance.
                return ObjectAnimator.ofFloat(getView(), "y", 0, -containerWidth);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter)
            {
                // A fragment coming back during a close transition drops in from above.
                return ObjectAnimator.ofFloat(getView(), "y", -containerWidth, 0);
            }
            else
            {
                // The pop from the close button lands here: with a width of 1080, y goes from 0 to
                // 1080 and the overlay slides down out of view.
                return ObjectAnimator.ofFloat(getView(), "y", 0, containerWidth);
            }
        }
        else
        {
            // Other transitions get the default animator.
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }
}
