package com.zennolia.app.school.components.floatView;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.components.floatView.view.FloatLayout;
import com.zennolia.app.school.components.musicutil.MusicUtil;
import com.zennolia.app.school.modules.listen.view.ListenFragment;

/**
 * Links the floating music window (FloatWindowManager) with the app's music player: the window's
 * buttons drive the player, and the player's state shows in the window.
 */
public class FloatActionController {

    private static volatile FloatActionController instance;
    private int obtainNumber;

    private FloatActionController() {
    }

    public static FloatActionController getInstance() {
        if (instance == null) {
            synchronized (FloatActionController.class) {
                if (instance == null) {
                    instance = new FloatActionController();
                }
            }
        }
        return instance;
    }

    private MusicUtil player() {
        return ListenFragment.musicUtil;
    }

    /**
     * Creates the floating window once; callers check the overlay permission first.
     */
    public void startMonkServer(Context context) {
        if (FloatWindowManager.getmFloatLayout() == null) {
            FloatWindowManager.createFloatWindow(context.getApplicationContext());
            initDataToView();
        }
    }

    public void show() {
        if (FloatWindowManager.getmFloatLayout() != null) {
            FloatWindowManager.show();
        }
    }

    public void hide() {
        if (FloatWindowManager.getmFloatLayout() != null) {
            FloatWindowManager.hide();
        }
    }

    public void setPlayImgStatus(boolean status) {
        FloatWindowManager.setPlayStatus(status);
    }

    /**
     * Shows the current track's title and picture in the window.
     */
    public void initDataToView() {
        FloatLayout layout = FloatWindowManager.getmFloatLayout();
        if (layout != null) {
            setTitle(layout.getTitleTv());
            setImage(layout.getMusicImg());
        }
    }

    public void next(ImageView musicImg, TextView tvTitle) {
        player().next(musicImg, tvTitle);
    }

    public void last(ImageView musicImg, TextView tvTitle) {
        player().last(musicImg, tvTitle);
    }

    public void play(ImageView musicImg) {
        player().start(musicImg);
    }

    /**
     * The player has paused: the window shows it.
     */
    public void pause() {
        FloatWindowManager.setPlayStatus(false);
        FloatLayout layout = FloatWindowManager.getmFloatLayout();
        if (layout != null) {
            layout.getMusicImg().clearAnimation();
        }
    }

    /**
     * The window's pause button: pauses the player.
     */
    public void pause(ImageView musicImg, TextView tvTitle) {
        player().pause();
    }

    public void setImage(ImageView imageView) {
        player().setImage(imageView);
    }

    public void setTitle(TextView textView) {
        player().setTitle(textView);
    }

    public void setObtainNumber(int count) {
        obtainNumber = count;
    }

    public int getObtainNumber() {
        return obtainNumber;
    }

    public void toWorkDetailAct() {
        player().toWorkDetailAct();
    }
}
