/*
 * Base for fragments that stores the hosting activity as both context and activity in onCreate and
 * offers the same status-bar spacer helper as BaseActivity, searching a given fragment view. Both
 * fields are null until onCreate, so helpers must run in onCreateView or later.
 */
package com.bralerix.fastclick.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.ScreenHelper;

public class BaseFragment extends Fragment {

    public Context context;
    public Activity activity;

    public void setFullWidthView(View view, int id, int statusBarColor) {
        ScreenHelper.setStatusBar(activity, statusBarColor);
        TextView child = (TextView) view.findViewById(id);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenHelper.getStatusBarHeight(context);
        child.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
    }

}
