/*
 * Builds an attendance dialog for one lecture: a yes/no choice, plus a rating bar that is shown
 * only for yes. Each choice is written straight into the passed ModelLecture through setPresent
 * and setTeacher_rating as the user acts, so the caller reads the result from that object. No
 * buttons are added, so dismissing the dialog is left to the caller or the builder's defaults.
 */
package com.bridenor.teachm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class StudentAttendenceDialog extends MaterialAlertDialogBuilder {
    public  MaterialRadioButton rbtnYes,rbtnNo;
    public RadioGroup rbtnGroup;
    public LinearLayout layoutRating;
    public AppCompatSeekBar seekRating;
    public TextView tvCount;
    public int rating=4;
    Context mContext;
    /**
     * Static, so it is shared by every instance and holds the lecture of the most recently built
     * dialog; the listeners below capture the constructor parameter instead.
     */
    public static ModelLecture lecture;

    public boolean isAttended = false;

    public StudentAttendenceDialog(final Context context,ModelLecture lecture) {
        super(context,R.style.AlertDialogTheme);
        mContext = context;
        StudentAttendenceDialog.lecture = lecture;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_student_attendence,null,false);
        rbtnYes = view.findViewById(R.id.rbtnYes);
        rbtnNo = view.findViewById(R.id.rbtnNo);
        seekRating = view.findViewById(R.id.seekRating);
        tvCount = view.findViewById(R.id.tvCount);
        rbtnGroup = view.findViewById(R.id.rbtnGroup);
        layoutRating = view.findViewById(R.id.layoutRating);


        // Attached before the initial check below, so checking the button that matches getPresent
        // runs this once, setting present to the same value and showing or hiding the rating row
        // to match.
        rbtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == rbtnYes.getId()){
                    lecture.setPresent("1");
                    layoutRating.setVisibility(View.VISIBLE);
                }else{
                    layoutRating.setVisibility(View.GONE);
                    lecture.setPresent("0");
                }
            }
        });

        // teacher_rating must hold an integer string or parseInt throws NumberFormatException; the
        // parsed value replaces the field's default of 4.
        rating = Integer.parseInt(lecture.getTeacher_rating());
        tvCount.setText(""+rating);
        seekRating.setProgress(rating);

        if(lecture.getPresent().equals("1")){
            rbtnYes.setChecked(true);
        }else{
            rbtnNo.setChecked(true);
        }
        // Attached after setProgress, so the initial value does not trigger it; only later changes
        // reach the lecture.
        seekRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                rating = seekRating.getProgress();
                tvCount.setText(""+rating);
                // The displayed value starts from teacher_rating, and changes are stored there too.
                lecture.setTeacher_rating(""+rating);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setView(view);


    }
}
