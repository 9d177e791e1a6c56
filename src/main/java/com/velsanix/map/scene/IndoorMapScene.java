/*
 * Drives one building's indoor scene through states: NEW loads the building data, LOADED builds
 * the web page, and READY switches the map and flushes queued work. advanceState moves one step.
 * SceneLoadObserver and SceneInitObserver set the next state when their async step finishes, then
 * call advanceState again with the same runCommand flag. Scene objects and commands wait in
 * _overlays and _commands until flushCommands sends them. The web view reports back through the
 * DXOnWebViewListener methods, and initialize must set the map view before any step touches the
 * page.
 */
package com.velsanix.map.scene;

import android.os.Handler;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.BuildingEntity;
import com.velsanix.foundation.utils.BuildingDataLoader;
import com.velsanix.foundation.utils.DataConfig;
import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.foundation.utils.FloorData;
import com.velsanix.foundation.utils.IndoorDataManager;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXIndoorFloorInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXWebMapView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.overlay.MarkerOverlay;
import com.velsanix.map.overlay.PolylineOverlay;
import com.velsanix.wktinterface.DXWebView.DXOnWebViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

/*
 * IndoorMapScene 类
 * 
 * 场景对象，负责数据加载、缓存、场景切换
 */
public class IndoorMapScene extends SceneGroup implements DXOnWebViewListener
{
    // 场景状态
    public static int STATE_NEW = -1;
    public static int STATE_LOADED = 1;
    public static int STATE_READY = 2;
    public static int STATE_CLOSED = 3;
    /**
     * Written by setState and by the two observers. advanceState and the command methods all
     * branch on it.
     */
    protected int _state = STATE_NEW;

    /**
     * Sets the state with no transition work. For example, setting READY makes later starts skip
     * loading and page init.
     */
    public void setState(int state)
    {
        _state = state;
    }

    /**
     * The bdid becomes the scene id used for data paths and for the web view. Each scene gets its
     * own IndoorDataManager to hold its parsed config.
     */
    public IndoorMapScene(String bdid)
    {
        _rtti = "DXIndoorMapScene";
        this._bdid = bdid;
        sceneConfig = new IndoorDataManager();
    }

    protected String _bdid;

    public IndoorDataManager sceneConfig = null;
    public BuildingEntity entity = null;
    public DXIndoorBuildingInfo buildingInfo = null;

    /**
     * Set by the load handlers once data has arrived, after which loadSceneData reports success
     * without reloading.
     */
    public boolean _dataLoaded = false;
    /**
     * While true, addSceneObject only stores the object and leaves the flush to a later call.
     */
    public boolean _busy = false; // 是否正在初始化
    /**
     * Set when the page reports init finished; before that, runPendingObjectCommands sends
     * nothing.
     */
    public boolean _pageReady = false; // 页面是否已经可以使用了

    protected DXWebMapView _indoorMapView = null;
    protected DXMapView _mapView = null;
    protected IndoorMapSceneListener _listener = null;
    /**
     * Commands wait here until flushCommands sends them in insertion order and clears the list.
     */
    protected ArrayList<DXCommandArgument> _commands = new ArrayList<DXCommandArgument>();
    /**
     * Every added overlay. Those not yet marked init are created on the page at the next flush.
     */
    protected ArrayList<SceneObject> _overlays = new ArrayList<SceneObject>();

    @Override
    public void initialize(DXMapView view)
    {
        // Must run before any step that touches the page, since the web view is taken from the map
        // view here.
        _mapView = view;
        _indoorMapView = _mapView.getIndoorMapView();
    }

    public void setListener(IndoorMapSceneListener listener)
    {
        _listener = listener;
    }

    public String getSceneId()
    {
        return _bdid;
    }

    // 添加场景对象
    public void addSceneObject(SceneObject node)
    {
        // The object is always kept. When not busy a flush runs at once, but before the page is
        // ready only queued commands go out and the object waits.
        _overlays.add(node);
        if (!_busy)
        {
            flushCommands();
        }
    }

    public void removeSceneObject(SceneObject node)
    {
        // Dropped from the list in any state, but the page is told only in READY. Clearing isInit
        // means that adding it again creates it at the next flush.
        _overlays.remove(node);
        if (_state == STATE_READY)
        {
            if (node instanceof PolylineOverlay)
            {
                PolylineOverlay line = (PolylineOverlay) node;

                DXCommandArgument command = line.removeCommand();
                _indoorMapView.runCommand(command);
                line.setIsInit(false);
            }
            else if (node instanceof MarkerOverlay)
            {
                MarkerOverlay marker = (MarkerOverlay) node;

                DXCommandArgument command = marker.removeCommand();
                _indoorMapView.runCommand(command);
                marker.setIsInit(false);
            }
        }
    }

    public void updateSceneObjectVisibility(SceneObject node)
    {
        // Outside READY nothing is sent or queued. Marking the object init keeps the next flush
        // from sending a create command for it.
        if (_state == STATE_READY)
        {
            if (node instanceof PolylineOverlay)
            {
                PolylineOverlay line = (PolylineOverlay) node;

                DXCommandArgument command = line.visibilityCommand();
                _indoorMapView.runCommand(command);
                line.setIsInit(true);
            }
            else if (node instanceof MarkerOverlay)
            {
                MarkerOverlay marker = (MarkerOverlay) node;

                DXCommandArgument command = marker.visibilityCommand();
                _indoorMapView.runCommand(command);
                marker.setIsInit(true);
            }
        }
    }

    public void highlightSceneObject(SceneObject node)
    {
        // Sends the highlight command. Outside READY nothing is sent or queued.
        if (_state == STATE_READY)
        {
            if (node instanceof PolylineOverlay)
            {
                PolylineOverlay line = (PolylineOverlay) node;

                DXCommandArgument command = line.highlightCommand();
                _indoorMapView.runCommand(command);
                line.setIsInit(true);
            }
            else if (node instanceof MarkerOverlay)
            {
                MarkerOverlay marker = (MarkerOverlay) node;

                DXCommandArgument command = marker.highlightCommand();
                _indoorMapView.runCommand(command);
                marker.setIsInit(true);
            }
        }
    }

    /**
     * Repeats the loaded callbacks when the data is already loaded, then steps with runCommand
     * false. From LOADED that stops before page init. From NEW it starts a load that also stops
     * there. From READY it switches the map and flushes.
     */
    public void finishLoading()
    {
        if (_state == STATE_LOADED)
        {
            if (_listener != null)
            {
                _listener.onDataLoadedSucceed(this);
                _listener.onIndoorMapSceneSceneLoaded(this);
            }
        }
        advanceState(false);
    }

    // 向 scene 加入命令。命令可能瞬间执行或暂存等待指令
    public void addCommand(DXCommandArgument command)
    {
        // A null command is skipped but the scene is still started, so addCommand(null) acts as a
        // plain trigger.
        if (command != null)
        {
            _commands.add(command);
        }
        // In LOADED the listener hears the loaded events again before page init begins.
        if (_state == STATE_LOADED)
        {
            if (_listener != null)
            {
                _listener.onDataLoadedSucceed(this);
                _listener.onIndoorMapSceneSceneLoaded(this);
            }
        }

        startScene();
    }

    // 激活场景，异步加载数据，异步加载完成激活页面。
    private void startScene()
    {
        advanceState(true);
    }

    void advanceState(boolean runCommand)
    {
        // 推动一次状态变换
        if (_state == STATE_NEW)
        {
            // The observer sets LOADED on success and calls back here, so a single call with
            // runCommand true goes on through page init to READY.
            SceneLoadObserver observer = new SceneLoadObserver(this, runCommand);
            // With data already loaded this calls back at once, so the next step runs before this
            // call returns.
            loadSceneData(observer);
        }
        else if (_state == STATE_LOADED)
        {
            // runCommand false stops in LOADED, so the page is not built until a later call asks
            // for it.
            if (!runCommand)
            {
                return;
            }
            // The observer sets READY when the page reports init done and steps again, which
            // reaches the READY branch.
            SceneInitObserver observer = new SceneInitObserver(this, runCommand);
            initWebScene(observer);
        }
        else if (_state == STATE_READY)
        {
            // switchMap shows the indoor view; the listener tells a change of the building shown
            // only. Commands are flushed either way.
            _mapView.switchMap(getSceneId());
            if (_listener != null)
            {
                _listener.onIndoorMapSceneChanged(this);
            }
            flushCommands();
        }
    }

    private void runPendingObjectCommands()
    {
        // Before the page is ready nothing is sent and objects keep isInit false, so a later flush
        // creates them.
        if (!_pageReady)
        {
            return;
        }
        for (int i = 0; i < _overlays.size(); ++i)
        {
            SceneObject obj = _overlays.get(i);
            // isInit marks objects already on the page. For example, three overlays with one
            // already created send two create commands.
            if (!obj.getIsInit())
            {
                // Objects that are neither polylines nor markers stay not init and are passed over
                // on every flush.
                if (obj instanceof PolylineOverlay)
                {
                    PolylineOverlay overlay = (PolylineOverlay) obj;

                    DXCommandArgument command = overlay.createCommand();
                    _indoorMapView.runCommand(command);
                    obj.setIsInit(true);
                }
                else if (obj instanceof MarkerOverlay)
                {
                    MarkerOverlay overlay = (MarkerOverlay) obj;

                    DXCommandArgument command = overlay.createCommand();
                    _indoorMapView.runCommand(command);
                    obj.setIsInit(true);
                }
            }
        }
    }

    // 执行所有指令(将指令结果画到场景上)
    private void flushCommands()
    {
        // create all overlays
        runPendingObjectCommands();

        // show overlays
        for (int i = 0; i < _commands.size(); ++i)
        {
            _indoorMapView.runCommand(_commands.get(i));
        }
        // Each command is sent once and then dropped, so a later page reload does not replay it.
        _commands.clear();
    }

    // --- 加载数据 ---

    private void loadSceneData(DataLoadListener callback)
    {
        // When data is already loaded the loader is skipped and success is reported at once, in
        // the same call stack.
        if (!_dataLoaded)
        {
            loadLocalData(callback);
        }
        else
        {
            if (callback != null)
            {
                callback.onDataLoadedSucceed(this);
                callback.onDataLoadStateChanged(DataConfig.MSG_LOAD_SUCCEED);
            }
        }
    }

    private void loadLocalData(final DataLoadListener callbackObserver)
    {
        // The loader reports through the handler. Its messages drive the callbacks, and on success
        // the config is parsed from the loader's data directory.
        String dataPath = DataConfig.getInstance().getDataPath(); // 本地路径
        String bdid = getSceneId();

        // Start is reported before the loader is invoked.
        callbackObserver.onDataLoadedStart(this);

        Handler dataHandler = new LocalLoadHandler(this, bdid, callbackObserver, this);
        BuildingDataLoader.load(dataHandler, bdid, dataPath);

    }

    /**
     * Reads io_navi.json, then scene.json, from dataDir + bdid. For example, dataDir "/data/" and
     * bdid "B1" give "/data/B1/scene.json". On a JSON or IO error the stack trace is printed and
     * buildingInfo keeps its previous value, which is null on a first load. The load is still
     * reported as a success afterwards.
     */
    void parseSceneConfig(String bdid)
    {
        try
        {
            String path = DataLoader.getInstance().dataDir + bdid + "/io_navi.json";
            sceneConfig.loadNaviConfig(path);

            path = DataLoader.getInstance().dataDir + bdid + "/scene.json";
            sceneConfig.loadSceneConfig(path);

            DXIndoorBuildingInfo buildingInfo = new DXIndoorBuildingInfo();
            buildingInfo.bdid = sceneConfig.bdid;
            buildingInfo.cnName = sceneConfig.cnName;
            buildingInfo.activeFloorId = sceneConfig.activeFloorId;
            buildingInfo.hasIndoorScene = sceneConfig.hasIndoorScene;
            buildingInfo.hasOutdoorScene = sceneConfig.hasOutdoorScene;
            // The floors come from a map in that map's key order, so the list is sorted below by
            // floorIndex.
            for (String floorKey : sceneConfig.floors.keySet())
            {
                FloorData floorData = sceneConfig.floors.get(floorKey);

                DXIndoorFloorInfo floorInfo = new DXIndoorFloorInfo();
                floorInfo.floorId = floorData.floorId;
                floorInfo.floorIndex = floorData.floorIndex;
                floorInfo.floorName = floorData.floorName;
                buildingInfo.floorList.add(floorInfo);
            }
            Collections.sort(buildingInfo.floorList, new FloorIndexComparator(this));

            // The shortcut lists are passed on as named params of the building info.
            buildingInfo.setParams("indoorShortCuts", sceneConfig.indoorShortCuts);
            buildingInfo.setParams("outdoorShortCuts", sceneConfig.outdoorShortCuts);

            this.buildingInfo = buildingInfo;
        }
        catch (JSONException e)
        {
            // 数据解析错误
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // 加载数据文件错误
            e.printStackTrace();
        }
    }

    /**
     * RemoteLoadHandler does not parse the scene config, so this path never fills buildingInfo.
     */
    private void loadRemoteData(final DataLoadListener callbackObserver)
    {
        String dataPath = DataConfig.getInstance().getDataPath();
        String bdid = getSceneId();

        callbackObserver.onDataLoadedStart(this);

        Handler dataHandler = new RemoteLoadHandler(this, callbackObserver, this);
        BuildingDataLoader.load(dataHandler, bdid, dataPath);
    }

    // --- 加载页面 ---

    SceneInitListener _initCallback = null;
    
    private void initWebScene(SceneInitListener callback)
    {
        // Kept so that the page callbacks, which arrive later through the web view listener, can
        // report success or failure to this init attempt.
        _initCallback = callback;
        callback.onSceneInitStart(this);

        // The scene registers as listener before the reload, so it receives the page callbacks for
        // the new page.
        _indoorMapView.setDXOnWebViewListener(this);
        _indoorMapView.setToken(DXSDK.getToken());
        _indoorMapView.setBDID(getSceneId());
        _indoorMapView.unloadViewNoDestory(); // 重新 load

        // 执行 javascript 完成初始化动作
        DXCommandArgument command = DXCommandArgument.createWithFuncName("initPage");

        // The page answers through onPageInitFinished, or through onReceiveCommand with a timeout.
        _indoorMapView.runCommand(command);

    }

    /**
     * Nothing is done here; init goes on when the page reports it is ready.
     */
    @Override
    public void onWebViewCreated()
    {

    }

    @Override
    public void onPageInitFinished()
    {
        // 页面初始化完成，可以进行显示了
        _pageReady = true;

        // Success is posted to the map's UI thread, so the change to READY and the following flush
        // both run there.
        this._mapView.getMap().runOnUiThread(new InitCompleteRunnable(this, this));
    }

    @Override
    public void onReceiveCommand(DXCommandArgument cmd)
    {
        // A page that times out before it reported pageInitFinished fails this scene's init.
        if (cmd.funcName.equals("onWebviewTimeOut") && !_pageReady && _initCallback != null)
        {
            _initCallback.onSceneInitFailed(getSceneId());
        }
    }
}
