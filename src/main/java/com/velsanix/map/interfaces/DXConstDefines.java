/*
 * Shared constants: integer view ids, then string names for map pages, AMap screens, navigation
 * and simulation modes, UI states and navigation UI screens. Several names share one value, and
 * some values differ from their neighbours only in letter case or prefix.
 */
package com.velsanix.map.interfaces;

public class DXConstDefines {
	/**
	 * The eleven ids here are distinct from each other and from the layout ids in
	 * DXBaseViewController.
	 */
	public final static int ROOT_LAYOUT_ID = 0xFF00000;

	public final static int SPLASH_LAYOUT_ID = 0xf100001;
	public final static int FRAMEWORK_LAYOUT_ID = 0xf100002;
	public final static int MAP_LAYOUT_ID = 0xf200001;
	public final static int UI_LAYOUT_ID = 0xf200002;
	public final static int FRAME_ROOT_LAYOUT_ID = 0xf200003;
	public final static int MAP_ROOT_LAYOUT_ID = 0xf300001;
	public final static int OUTDOOR_MAP_VIEW_ID = 0xf030001;
	public final static int INDOOR_MAP_VIEW_ID = 0xf030002;
	public final static int MAP_CONTROLLER_MAP_VIEW_ID = 0xf030003;
	public final static int NAVIVIEW_LAYOUT_ID = 0xf400001;
	//当前app支持显示的地图 amap indoormap两种
	public final static String IndoorMap = "MapPage";
	/**
	 * IndoorMap and INDOOR_MAP are both MapPage, and OutdoorMap and AMap_MAP are both amap, so a
	 * comparison cannot tell either pair apart.
	 */
	public final static String OutdoorMap = "amap";
	public final static String AMap_MAP = "amap";
	public final static String AMap_POI = "amapPoi";
	public final static String AMap_BDLIST = "amapBDList";		//楼栋列表
	//poi详情和扩展版poi详情
	public final static String AMap_POI_DETAIL = "amapPoiDetail";
	public final static String AMap_POI_EXTRA = "amapPoiExtra";
	public final static String AMap_ROUTE = "amapRoute";
	/**
	 * Each mode has a navi name and a simulate name; the indoor pair drops the amap prefix.
	 */
	public final static String AMap_DRIVE_NAVI = "amapDriveNavi";
	public final static String AMap_DRIVE_SIMULATE = "amapDriveSimulate";
	public final static String AMap_BUS_NAVI = "amapBusNavi";
	public final static String AMap_BUS_SIMULATE = "amapBusSimulate";
	public final static String AMap_WALK_NAVI = "amapWalkNavi";
	public final static String AMap_WALK_SIMULATE = "amapWalkSimulate";
	public final static String INDOOR_WALK_NAVI = "indoorWalkNavi";
	public final static String INDOOR_WALK_SIMULATE = "indoorWalkSimulate";
	public final static String AMap_SUBWAY_NAVI = "amapSubwayNavi";
	public final static String AMap_SUBWAY_SIMULATE = "amapSubwaySimulate";
	public final static String AMap_TAXI_NAVI = "amapTaxiNavi";
	public final static String AMap_TAXI_SIMULATE = "amapTaxiSimulate";
	/**
	 * 去哪一起走路线
	 */
	public final static String AMAP_ABROUTE_NAVI = "ABRouteNavi";
	/**
	 * This pair has no amap prefix, and AMap_DRIVE_AB below is all lowercase.
	 */
	public final static String AMAP_ABROUTE_SIMULATE = "ABRouteSimulate";
	public final static String AMap_DRIVE_AB = "driveab";	//双人导航规划
	
	//区分AMap POI、地图定位、路径规划模式
	public final static String MAIN_PAGE = "mainPage";					//主页
	/**
	 * mapPage differs from MapPage only in its first letter, so an equalsIgnoreCase check, like
	 * the one DXWebViewController makes on page names, treats them as equal.
	 */
	public final static String MAP_PAGE = "mapPage";					//地图POI查询
	public final static String ROUTE_SELECT_PAGE = "routeSelectPage";	//路径选择
	public final static String START_EDIT_PAGE = "startEditPage";		//出发地编辑
	/**
	 * Unlike its neighbours, this value uses capitals and underscores.
	 */
	public final static String SELECT_STARTPOINT_PAGE = "AMap_Select_Point";		//地图中选择定位点为出发点
	
	public final static String SHARE_POSITION_PAGE = "SharePositionPage";		//好友位置分享

	public final static String INDOOR_MAP = "MapPage";
	
	public final static String INDOOR_ROUTE = "2DRoute";		//室内2D搜索
	public final static String INDOOR_NAVI = "2DNavi";		//室内2D导航
	public final static String INDOOR_SIMULATE_NAVI = "2DSimulate";	//室内模拟导航
	
	public final static String INDOOR_AR_MAP = "ARMap";
	public final static String INDOOR_3D_MAP = "3DMap";
	
	/**
	 * These state values start with StateUI, which does not hold for the three set further down.
	 */
	public final static String STATE_UI_BROWSE = "StateUIBrowse";
	public final static String STATE_UI_POI = "StateUIPoi";
	public final static String STATE_UI_POI_DETAIL = "StateUIPoiDetail";
	public final static String STATE_UI_POI_EXTRA = "StateUIPoiExtra";
	public final static String STATE_UI_ROUTE = "StateUIRoute";

	public final static String STATE_UI_RECOMMEND_POIS= "StateUIRecommendPois";
	
	public final static String STATE_UI_SEARCH = "StateUISearch";
	public final static String STATE_UI_BUILDING_LIST = "StateUIBuildingList";
	//场景页面
	public final static String STATE_UI_CHANGE_START_END = "StateUIChangeStartEnd";
	
	//共享位置，创建群组
	public final static String STATE_UI_CREATE_SHARE_GROUP  = "StateUICreateShareGroup";
	/**
	 * These three values begin with StartUI, not StateUI, so a prefix match on StateUI misses
	 * them.
	 */
	public final static String STATE_UI_SHARE_POSITION = "StartUISharePosition";
	public final static String STATE_UI_SELECT_POINT = "StartUISelectPoint";
	public final static String STATE_UI_SELECT_POINT_INDOOR = "StartUISelectPointIndoor";
	//跳转AMAP页面
	public final static String NAVI_UI_DRIVE_NAVI = "NaviUIDriveNavi";
	/**
	 * Each of the six transport modes has a NaviUI value ending in Navi and one ending in Sim.
	 */
	public final static String NAVI_UI_BUS_NAVI = "NaviUIBusNavi";
	public final static String NAVI_UI_WALK_NAVI = "NaviUIWalkNavi";
	public final static String NAVI_UI_INDOOR_NAVI = "NaviUIIndoorNavi";
	public final static String NAVI_UI_TAXI_NAVI = "NaviUITaxiNavi";
	public final static String NAVI_UI_SUBWAY_NAVI = "NaviUISubwayNavi";
	public final static String NAVI_UI_DRIVE_SIM = "NaviUIDriveSim";
	public final static String NAVI_UI_BUS_SIM = "NaviUIBusSim";
	public final static String NAVI_UI_WALK_SIM = "NaviUIWalkSim";
	public final static String NAVI_UI_INDOOR_SIM = "NaviUIIndoorSim";
	public final static String NAVI_UI_TAXI_SIM = "NaviUITaxiSim";
	public final static String NAVI_UI_SUBWAY_SIM = "NaviUISubwaySim";
}
