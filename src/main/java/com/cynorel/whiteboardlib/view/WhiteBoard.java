/*
 * Holds the sketch view, the current sketch data and two handler chains, one for modes and one for
 * touch. Modes and touch handlers are added fluently, and initModes links the mode chain once the
 * modes are registered. getMode finds a registered mode by its type number. switchEditMode depends
 * on an EraserMode having been added with type 5.
 */
package com.cynorel.whiteboardlib.view;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchHandle;
import com.cynorel.whiteboardlib.view.modechain.ModeChainClient;
import com.cynorel.whiteboardlib.view.modechain.ModeProxyHandle;

import java.util.List;

import device.DeviceSettings;

public class WhiteBoard {
    public SketchView sketchView;
    public SketchData sketchData;
    public ModeChainClient modeChain ;
    public OntouchChainClient touchChain = new OntouchChainClient();
    public WhiteBoard addMode(ModeProxyHandle modeHandle){
        modeChain.addHandle(modeHandle);
        return this;
    }

    public WhiteBoard() {
        this.modeChain = new ModeChainClient();
    }

    public WhiteBoard addTouchHandler(OntouchHandle handle){
        touchChain.addHandle(handle);
        return this;
    }
    public void initModes(){
        modeChain.linkHandles();
    }
    public DeviceSettings getConfig() {
        return null;
    }

    public SketchData getCurSketchData() {
        return sketchData;
    }
    public BaseMode getMode(int modeType){
        // Every handle in the chain is cast to BaseMode, so a handle of another type throws
        // ClassCastException. The first match is returned, or null if none matches.
        for(ModeProxyHandle handle: (List<ModeProxyHandle>) modeChain.handles){
            BaseMode mode = (BaseMode) handle;
            if(mode.getMode()==modeType){
                return mode;
            }
        }
        return null;
    }
    public SketchView getSketchView() {
        return sketchView;
    }

    public void setConfig(DeviceSettings config) {

    }
    public void setStrokeType(int strokeType){
        // Needs sketchData to be set first through setCurSketchData.
        getCurSketchData().strokeType = strokeType;
    }
    public void setCurSketchData(SketchData curSketchData) {
        // The stroke type is carried over from the previous data so it survives a switch. On the
        // first call the new data keeps its own stroke type.
        if(this.sketchData!=null){
            curSketchData.strokeType = this.sketchData.strokeType;
        }
        this.sketchData = curSketchData;
    }

    public void setSketchView(SketchView sketchView) {
        this.sketchView = sketchView;
    }
    public void switchEditMode(int editMode) {
        sketchView.setEditMode(editMode);
        // 5 为橡皮擦模式
        EraserMode eraserMode = (EraserMode) getMode(5);
        // getMode(5) returns null unless an EraserMode of that type was added, so that must happen
        // before this call. Every edit-mode switch clears isBackHand.
        eraserMode.isBackHand = false;
        EventLogUtils.recordEvent("EraserMode","isBackHand-eraserMode"+eraserMode.isBackHand);
    }
}
