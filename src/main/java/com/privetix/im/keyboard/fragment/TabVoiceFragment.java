/*
 * Hold-to-talk voice panel whose circular progress bar carries a touch listener that drives the
 * recording state. A press starts the voice-line animations, shows the timer and calls
 * onRecordStart; moves while recording swap the hint and icon depending on whether the finger is
 * above the bar; release or cancel hides them and reports end or cancel by the same position test.
 * The host pushes the maximum and current progress in, and reset returns the UI to idle. The
 * recording flag is shared between the touch listener and reset.
 */
package com.privetix.im.keyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.commonuilibrary.progressbar.CircleProgressBar;
import com.privetix.im.R;
import com.privetix.im.keyboard.listener.RecordTouchListener;
import com.privetix.im.keyboard.view.VoiceLineView;

public class TabVoiceFragment extends Fragment {

    private TextView timeText;
    private TextView hintText;
    private ImageView voiceIcon;
    private VoiceLineView leftVoiceLine;
    private VoiceLineView rightVoiceLine;
    private CircleProgressBar progressBar;
    /**
     * True from a down event until its matching up or cancel, or a reset call; it gates move and
     * up handling.
     */
    private boolean recording = false;

    private RecordTouchListener recordListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_tab_voice, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        leftVoiceLine = (VoiceLineView) view.findViewById(R.id.voice_line_left);
        rightVoiceLine = (VoiceLineView) view.findViewById(R.id.voice_line_right);
        progressBar = (CircleProgressBar) view.findViewById(R.id.c_progress_bar);
        voiceIcon = (ImageView) view.findViewById(R.id.iv_icon);
        // Touch binding needs progressBar, so it runs only after all the views are found.
        bindTouch();
    }

    private void bindTouch() {
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recording = true;
                        startRecording();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // A move outside a recording is ignored, but the final return still
                        // consumes it.
                        if (recording) {
                            updateHint(event);
                            return true;
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        if (recording) {
                            recording = false;
                            stopRecording(event);
                            return true;
                        }

                        break;

                    default:
                        break;
                }
                // Every event is consumed, so the bar keeps receiving the whole gesture after the
                // down.
                return true;
            }
        });
    }

    private void startRecording() {
        startVoiceLines();

        leftVoiceLine.setVisibility(View.VISIBLE);
        rightVoiceLine.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        timeText.setText("0s");
        hintText.setText("上滑取消");

        if (recordListener != null) {
            recordListener.onRecordStart();
        }
    }

    // Sliding above the button (negative y) means the recording will be cancelled
    private void updateHint(MotionEvent event) {
        // Checked again on each move, so sliding back down below the bar's top restores the normal
        // hint and icon.
        if (event.getY() < 0) {
            hintText.setText("松开取消发送");
            voiceIcon.setImageResource(R.drawable.im_keyboard_icon_voice_delete);
        } else {
            hintText.setText("上滑取消");
            voiceIcon.setImageResource(R.drawable.im_keyboard_icon_voice);
        }
    }

    private void stopRecording(MotionEvent event) {
        stopVoiceLines();

        leftVoiceLine.setVisibility(View.GONE);
        rightVoiceLine.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        hintText.setText("按住说话");
        voiceIcon.setImageResource(R.drawable.im_keyboard_icon_voice);
        if (recordListener != null) {
            // Uses the same y < 0 test as updateHint, so the result matches the hint shown for the
            // final position, and a cancel event is judged by its y as well.
            if (event.getY() < 0) {
                recordListener.onCancel();
            } else {
                recordListener.onRecordEnd();
            }
        }
    }

    private void startVoiceLines() {
        leftVoiceLine.start();
        rightVoiceLine.start();
    }

    private void stopVoiceLines() {
        leftVoiceLine.stop();
        rightVoiceLine.stop();
    }

    public void setRecordListener(RecordTouchListener listener) {
        this.recordListener = listener;
    }

    public void setMaxProgress(long max) {
        progressBar.setMaxProgress(max);
    }

    public void reset() {
        // Clearing the flag means a gesture still in progress is not reported when it ends; the
        // voice lines are hidden here but stopVoiceLines is not called.
        recording = false;
        leftVoiceLine.setVisibility(View.GONE);
        rightVoiceLine.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        hintText.setText("按住说话");
        voiceIcon.setImageResource(R.drawable.im_keyboard_icon_voice);
        progressBar.setProgress(0L);
    }

    public void setCurrentProgress(long progress) {
        progressBar.setProgress(progress);
        // The value is divided by 1000 with integer division before the "s" suffix is added, so
        // 2500 shows as "2s".
        timeText.setText(String.format("%ss", progress / 1000));
    }
}
