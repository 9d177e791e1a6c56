/*
 * A FrameLayout base for map views that buffers DXCommandArgument objects until the view is ready.
 * runCommand appends each non-null command to mCommandQueue. Once isInit is true, runCommand
 * drains the queue in arrival order through doCommand, which subclasses override; here doCommand
 * and the lifecycle hooks do nothing. Commands sent while isInit is false stay queued until
 * flushCommandQueue runs.
 */
package com.velsanix.map.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.velsanix.map.interfaces.DXCommandArgument;

import java.util.ArrayList;

public class DXBaseView extends FrameLayout {
    protected ScreenTouchedListener mScreenTouchedListener = null;

    public void setScreenTouchedListener(ScreenTouchedListener listener){
        mScreenTouchedListener = listener;
    }

    public DXBaseView(@NonNull Context context) {
        super(context);
    }

    public DXBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DXBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DXBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected ArrayList<DXCommandArgument> mCommandQueue = new ArrayList<DXCommandArgument>();
    /** 命令队列 **/
    public void runCommand(DXCommandArgument commandArgument){
        // Null is dropped before queuing and never reaches doCommand.
        if(commandArgument == null){
            return ;
        }
        mCommandQueue.add(commandArgument);
        // While isInit is false the command only waits. The first runCommand after isInit turns
        // true also runs every earlier command, oldest first.
        if (isInit)
            flushCommandQueue();
    }

    public void onPause() {

    }

    public void onResume() {

    }


    public void onDestroy() {

    }


    public void doCommand(DXCommandArgument commandArgument){

    }

    /**
     * Gates flushing in runCommand, and nothing in this class sets it to true.
     */
    protected boolean isInit = false;
    /**
     * Each command leaves the queue before it runs, so commands added during doCommand also run,
     * and a flush nested in doCommand runs none twice.
     */
    protected void flushCommandQueue(){
        while(!mCommandQueue.isEmpty()) {
            DXCommandArgument commandArgument = mCommandQueue.remove(0);
            // Skips null entries, which can only come from code writing to mCommandQueue directly,
            // since runCommand drops nulls.
            if (commandArgument == null)
                continue;
            doCommand(commandArgument);
        }
        mCommandQueue.clear();
    }
}
