package com.bralerix.fastclick.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.fastclick.base.BaseFragment;

import app.ui.AnimRes;
import app.ui.LayoutRes;
import app.ui.StyleRes;
import app.ui.ViewRes;

/**
 * 快速教程Fragment，继承BaseFragment
 * 适用于展示APP各项功能的视频教程（滑动点赞、批量评论、通用功能）
 * 支持视频播放、暂停、封面控制，以及功能切换功能
 */
public class HelpFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener {
    // 视频播放核心控件：SurfaceView（视频渲染）、MediaPlayer（媒体播放）、SurfaceHolder（SurfaceView管理）
    public SurfaceView surfaceView;
    /**
     * The player is created only in surfaceCreated, so it is null until the surface exists. Pausing
     * waits for prepared, which is false until then and again while a new video is preparing.
     */
    public MediaPlayer player = null;
    public SurfaceHolder surfaceHolder;

    // 标记位：视频是否准备完成、是否正在播放
    public boolean prepared = false, playing = false;

    // 视频控制相关控件：播放按钮、视频封面、视频介绍文字
    public ImageView playIcon, coverIcon;
    public TextView descriptionText;

    // 快速教程功能切换按钮布局：滑动点赞、批量评论、通用功能
    public RelativeLayout slideLikeLayout, batchCommentLayout, generalLayout;

    /**
     * Fragment视图创建方法（加载布局、初始化控件/事件）
     * @param inflater 布局解析器
     * @param container 父容器（由系统绑定）
     * @param savedInstanceState 保存的实例状态（用于Fragment重建时还原数据）
     * @return 当前Fragment的根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载当前Fragment的主布局文件
        View view = inflater.inflate(LayoutRes.fragmentHelp, container, false);
        setFullWidthView(view, ViewRes.headerView, Color.TRANSPARENT);

        // 初始化视图控件：SurfaceView、视频封面、播放按钮、功能布局、点击事件绑定
        initViews(view);
        return view;
    }

    /**
     * 初始化视图控件：绑定布局文件中的控件、设置Surface相关回调与点击事件
     *
     * @param view Fragment根布局，用于后续控件绑定
     */
    private void initViews(View view) {
        // 绑定视频渲染控件SurfaceView
        surfaceView = view.findViewById(ViewRes.surfaceView);
        // 绑定视频播放按钮、视频封面图标，并设置点击事件
        playIcon = view.findViewById(ViewRes.playIcon);
        playIcon.setOnClickListener(this);
        coverIcon = view.findViewById(ViewRes.coverIcon);
        coverIcon.setOnClickListener(this);
        // 绑定快速教程功能切换布局
        slideLikeLayout = view.findViewById(ViewRes.likeLayout);
        batchCommentLayout = view.findViewById(ViewRes.commentLayout);
        generalLayout = view.findViewById(ViewRes.generalLayout);
        // 绑定视频介绍文字控件
        descriptionText = view.findViewById(ViewRes.descriptionText);
        // 设置各功能按钮点击事件
        generalLayout.setOnClickListener(this);
        batchCommentLayout.setOnClickListener(this);
        slideLikeLayout.setOnClickListener(this);
        // 获取SurfaceHolder并绑定回调（用于管理视频渲染Surface）
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // 设置SurfaceView点击事件
        surfaceView.setOnClickListener(this);
    }


    /**
     * 统一点击事件处理（实现View.OnClickListener接口的方法）
     * 处理所有控件的点击逻辑：
     * 1. 视频控制：播放/暂停视频，切换封面/播放按钮显示状态
     * 2. 功能切换：点击快速教程按钮切换视频源和描述文字
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // 1. 播放按钮：视频已准备且未播放时开始播放
        if (id == ViewRes.playIcon) {
            // MediaPlayer.start is valid only after preparation, so the prepared flag guards it.
            // The playing flag prevents a second start while playback is already running.
            if (prepared && !playing) {
                player.start(); // 开始播放视频
                playing = true;  // 标记为正在播放
                coverIcon.setVisibility(View.GONE);       // 隐藏视频封面
                playIcon.setVisibility(View.INVISIBLE);   // 隐藏播放按钮
            }
        }
        // 点击视频画面：暂停视频

        else if (id == ViewRes.surfaceView) {
            // Tapping the video pauses even when playback is already paused, but not while loading.
            playing = false;        // 标记为未播放
            playIcon.setVisibility(View.VISIBLE);       // 显示播放按钮
            if (prepared) {
                player.pause();  // 暂停视频播放
            }
            playIcon.setImageResource(AnimRes.playIcon); // 切换为播放图标
        }
        // 封面：视频已准备且未播放时开始播放

        else if (id == ViewRes.coverIcon) {
            // The cover uses the same start path as the play button, so tapping either one starts
            // playback.
            if (prepared && !playing) {
                player.start(); // 开始播放视频
                playing = true;  // 标记为正在播放
                coverIcon.setVisibility(View.GONE);       // 隐藏视频封面
                playIcon.setVisibility(View.INVISIBLE);   // 隐藏播放按钮
            }
        }
        // 批量评论功能：切换描述文字→重置播放器→设置视频源→准备异步播放
        else if (id == ViewRes.commentLayout) {
            descriptionText.setText("批量评论介绍视频"); // 更新视频介绍文字
            // Every tutorial switch reuses the same player. reset returns it to the idle state,
            // which setDataSource requires on a player that has already been used.
            try {
                // 重置播放器状态（停止当前播放、清除旧数据，避免状态冲突）
                prepared = false;
                player.reset();
                // 构建Uri
                Uri fileUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + StyleRes.batchCommentVideo);
                // 设置播放器数据源（批量评论视频的资源文件Uri）
                player.setDataSource(getContext(), fileUri);
                // 将SurfaceHolder绑定到播放器的显示控件（让视频渲染到SurfaceView上）
                player.setDisplay(surfaceHolder);
                // 异步准备播放（视频加载完成后自动播放，由OnPreparedListener回调触发自动播放）
                player.prepareAsync();
            } catch (Exception e) {
                // If this fails, the description has already changed but no video loads, and the
                // previous video is gone after reset.
                e.printStackTrace();
            }
        }
        // 滑动点赞功能：切换描述文字→重置播放器→设置视频源→准备异步播放
        else if (id == ViewRes.likeLayout) {
            descriptionText.setText("滑动点赞介绍视频");
            try {
                // 构建Uri
                Uri fileUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + StyleRes.slideLikeVideo);
                // 重置播放器状态（停止当前播放、清除旧数据，避免状态冲突）
                prepared = false;
                player.reset();
                // 设置播放器数据源（滑动点赞视频）
                player.setDataSource(getContext(), fileUri);
                // 将SurfaceHolder绑定到播放器的显示控件
                player.setDisplay(surfaceHolder);
                // 异步准备播放（视频加载完成后自动播放）
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 通用功能：切换描述文字→重置播放器→设置视频源→准备异步播放
        else if (id == ViewRes.generalLayout) {
            descriptionText.setText("通用功能介绍视频");
            try {
                // 构建Uri
                Uri fileUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + StyleRes.generalVideo);
                // 重置播放器状态
                prepared = false;
                player.reset();
                // 设置播放器数据源
                player.setDataSource(getContext(), fileUri);
                // 绑定SurfaceHolder到显示控件
                player.setDisplay(surfaceHolder);
                // 异步准备播放
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Surface创建时回调：创建MediaPlayer并加载默认的通用功能视频
     * 视频准备完成后自动播放，并更新UI状态
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is built each time the surface is created, after the previous one is
        // released; onDestroyView releases the last one.
        if (player != null) {
            player.release();
        }
        prepared = false;
        player = new MediaPlayer();
        // 设置视频准备完成监听器（异步准备完成回调）
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 标记为视频准备完成
                prepared = true;
                // This fires after every prepareAsync, including tutorial switches, so each newly
                // chosen video starts on its own. prepared is cleared before each new video loads.
                Log.e("yanwei", "onPrepared");
                player.start(); // 视频就绪后自动开始播放
                // 标记为正在播放
                playing = true;
                // 隐藏封面图标
                coverIcon.setVisibility(View.GONE);
                // 隐藏播放按钮
                playIcon.setVisibility(View.INVISIBLE);
            }
        });

        // The general-features video loads first by default. Errors are only printed, which leaves
        // the cover and play button visible.
        try {
            // 1. 构建默认视频（通用功能）的Uri
            Uri fileUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + StyleRes.generalVideo);
            // 2. 设置播放器数据源
            player.setDataSource(getContext(), fileUri);

            // 3. 将SurfaceHolder绑定到播放器显示控件（让视频渲染到SurfaceView）
            player.setDisplay(holder);

            // 4. 异步准备播放（视频加载完成后自动播放，触发上面的OnPreparedListener）
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}


    /**
     * Fragment销毁视图时的生命周期回调（清理视频播放资源，避免内存泄漏）
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放视频播放器资源
        if (player != null) {
            // stop is called only while playing. release then frees the native player, after which
            // this instance cannot be used again.
            if (player.isPlaying()) {
                player.stop(); // 停止播放
            }
            player.release(); // 释放播放器资源
        }
    }

    /**
     * Fragment暂停时回调
     * 功能：暂停视频播放
     */
    @Override
    public void onPause() {
        // Playback is paused on leaving and not resumed on return. The play button is shown again
        // so the user can restart it.
        super.onPause();
        // 标记为未播放
        playing = false;
        // 显示播放按钮
        playIcon.setVisibility(View.VISIBLE);
        // 暂停视频播放（视频尚未准备好时没有可暂停的）
        if (prepared) {
            player.pause();
        }
        // 切换为播放图标
        playIcon.setImageResource(AnimRes.playIcon);
    }
}
