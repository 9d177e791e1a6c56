/*
 * Keeps one IndoorMapScene per building, keyed by building id, and acts as the listener for all of
 * them. It passes their events on to two optional outside listeners: scene events go to the
 * IndoorMapSceneListener and data-load events go to the DataLoadListener. initialize fills the map
 * from DataLoader's building list plus one extra scene, and it must run first, because every
 * lookup and the map view come from it. loadBuilding and onDataLoadedSucceed move the current
 * scene, while onIndoorMapSceneChanged separately tracks the scene on show. Feature calls reach a
 * scene through its building id.
 */
package com.velsanix.map.interfaces;

import com.velsanix.foundation.entity.BuildingEntity;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.DataLoader;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.scene.DataLoadListener;
import com.velsanix.map.scene.IndoorMapScene;
import com.velsanix.map.scene.IndoorMapSceneListener;
import com.velsanix.map.scene.SceneObject;

import java.util.HashMap;
import java.util.List;

public class DXIndoorMapSceneManager implements IndoorMapSceneListener {
	DXMapView mMapView=null;	
	/**
	 * Filled only by initialize; because put overwrites, a second scene for an id already present
	 * replaces the first.
	 */
	protected HashMap<String,IndoorMapScene> mScenesByBuildingId=new HashMap<String, IndoorMapScene>();
	/**
	 * Target of getCurrentBuildingInfo and activeCurrentIndoorBuilding; it is set by loadBuilding
	 * and by onDataLoadedSucceed, and may differ from the shown scene.
	 */
	IndoorMapScene mCurrentIndoorMapScene=null;
	/**
	 * Last scene reported as shown, with null for outdoor; it serves only to suppress repeated
	 * change events.
	 */
	IndoorMapScene mShownIndoorMapScene=null;
	IndoorMapSceneListener mIndoorMapSceneListener=null;
	DataLoadListener mMapDataDownloadListener=null;
	
	@Override
	public void onIndoorMapSceneInitStart(IndoorMapScene ims) {
		if(mIndoorMapSceneListener!=null)
			mIndoorMapSceneListener.onIndoorMapSceneInitStart(ims);
	}

	@Override
	public void onIndoorMapSceneInitSuccess(IndoorMapScene ims) {
		if(mIndoorMapSceneListener!=null)
			mIndoorMapSceneListener.onIndoorMapSceneInitSuccess(ims);
	}

	@Override
	public void onIndoorMapSceneInitFailed(String msg) {
		if(mIndoorMapSceneListener!=null)
			mIndoorMapSceneListener.onIndoorMapSceneInitFailed(msg);
	}

	@Override
	public void onDataLoadedStart(IndoorMapScene ims) {
		if(mMapDataDownloadListener!=null)
			mMapDataDownloadListener.onDataLoadedStart(ims);
	}

	@Override
	public void onDataLoadedSucceed(IndoorMapScene ims) {
		// The scene that was current before this load is marked STATE_LOADED as ims replaces it;
		// if ims was already current, ims itself gets marked.
		if(mCurrentIndoorMapScene!=null)
			mCurrentIndoorMapScene.setState(IndoorMapScene.STATE_LOADED);
		mCurrentIndoorMapScene=ims;
		
		if(mMapDataDownloadListener!=null)
			mMapDataDownloadListener.onDataLoadedSucceed(ims);
	}

	@Override
	public void onDataLoadedProgressUpdate(int progress) {
		if(mMapDataDownloadListener!=null)
			mMapDataDownloadListener.onDataLoadedProgressUpdate(progress);
	}

	@Override
	public void onDataLoadedFailed() {
		if(mMapDataDownloadListener!=null)
			mMapDataDownloadListener.onDataLoadedFailed();
	}

	@Override
	public void onDataLoadStateChanged(int state) {
		if(mMapDataDownloadListener!=null){
			mMapDataDownloadListener.onDataLoadStateChanged(state);			
		}
	}

	@Override
	public void onIndoorMapSceneSceneLoaded(IndoorMapScene ims) {
		if(mIndoorMapSceneListener!=null)
			mIndoorMapSceneListener.onIndoorMapSceneSceneLoaded(ims);
	}

	/**
	 * Relays only a change of the scene shown (null: none), so commands run on the building
	 * already shown tell nothing.
	 */
	@Override
	public void onIndoorMapSceneChanged(IndoorMapScene ims) {
		if(ims==mShownIndoorMapScene)
			return;
		mShownIndoorMapScene=ims;
		if(mIndoorMapSceneListener!=null)
			mIndoorMapSceneListener.onIndoorMapSceneChanged(ims);
	}
	
	public void setIndoorMapSceneListener(IndoorMapSceneListener lis){
		mIndoorMapSceneListener=lis;
	}
	
	public void setOnMapDataDownloadListener(DataLoadListener lis){
		mMapDataDownloadListener=lis;
	}
	
	public void initialize(DXMapView mapView)
	{
		mMapView=mapView;
		
		List<BuildingEntity> list=DataLoader.getInstance().getBuildingList();
		for(int i=0;i<list.size();i++){
			BuildingEntity building=list.get(i);
			IndoorMapScene ims=new IndoorMapScene(building.getBuildingId());
			// Each scene gets the map view and this manager as its listener before it is stored,
			// so its events come back through the methods above.
			ims.initialize(mMapView);
			ims.setListener(this);
			ims.entity=building;
			mScenesByBuildingId.put(building.getBuildingId(), ims);
		}
		
		// Besides the listed buildings, one more scene is built from a new entity with a fixed id
		// and name, so that id always resolves through getBuilding.
		BuildingEntity building=new BuildingEntity();
		building.setBuildingId("B000A00001");
		building.setName("室外");
		IndoorMapScene ims=new IndoorMapScene(building.getBuildingId());
		ims.initialize(mMapView);
		ims.setListener(this);
		ims.entity=building;
		mScenesByBuildingId.put(building.getBuildingId(), ims);
	}
	
	public IndoorMapScene getBuilding(String bdid){
		// An unknown id gives null; the callers below either report that as a load failure or skip
		// the call.
		if(!mScenesByBuildingId.containsKey(bdid))
			return null;
		return mScenesByBuildingId.get(bdid);
	}
	
	public DXIndoorBuildingInfo getCurrentBuildingInfo(){
		if(mCurrentIndoorMapScene==null)
			return null;
		return mCurrentIndoorMapScene.buildingInfo;
	}
	
	/**
	 * An empty id is ignored, and an unknown one reported to the download listener as a load
	 * failure. The current scene only changes when the id maps to a different scene.
	 */
	public void loadBuilding(String bdid){
		// bdid must not be null, because its length is read before any lookup.
		if(bdid.length()==0)return;
		IndoorMapScene ims=getBuilding(bdid);
		if(ims==null){
			onDataLoadedFailed();
			return;
		}
		// Asking again for the current id does nothing, so finishLoading runs only when the
		// current scene actually switches.
		if(mCurrentIndoorMapScene!=ims){
			ims.finishLoading();
			mCurrentIndoorMapScene=ims;
		}
	}
	
	/**
	 * An empty id means leaving indoor mode. The map view switches with the empty id, the listener
	 * gets a null scene only if the switch reported a change, and then param runs on the outdoor
	 * view, if there is one.
	 */
	public void activeBuilding(String bdid,DXCommandArgument param){		
		if(bdid.length()==0){
			if(mMapView.switchMap(bdid)){
				onIndoorMapSceneChanged(null);
			}
			if(param!=null&&mMapView.getOutdoorMapView()!=null){
				mMapView.getOutdoorMapView().runCommand(param);
			}
			return;
		}
		IndoorMapScene ims=getBuilding(bdid);
		if(ims==null){
			onDataLoadedFailed();
			return;
		}
		
		// The command is queued on the found scene; unlike loadBuilding, this leaves the current
		// scene unchanged.
		ims.addCommand(param);
		
	}
	
	public void activeCurrentIndoorBuilding(DXCommandArgument param){		
		// Without a current scene the command is dropped.
		if(mCurrentIndoorMapScene!=null){
			mCurrentIndoorMapScene.addCommand(param);
		}
	}
	
	public void addFeature(String bdid,SceneObject so){
		IndoorMapScene ims=getBuilding(bdid);
		if(ims!=null){
			ims.addSceneObject(so);
		}
	}
	
	public void removeFeature(SceneObject so){
		// The scene is found from the object's own building id, which must match the id given to
		// addFeature for the removal to reach the same scene.
		IndoorMapScene ims=getBuilding(so.getBDID());
		if(ims!=null){
			ims.removeSceneObject(so);
		}
	}
	
	public void setFeatureVisible(SceneObject so,boolean isVisible){
		// The flag is set on the object even when no scene matches its building id; a matching
		// scene is then told to refresh it.
		so.setVisible(isVisible);
		IndoorMapScene ims=getBuilding(so.getBDID());
		if(ims!=null){
			ims.updateSceneObjectVisibility(so);
		}
	}
	
	public void updateLocation(DXLocation loc){
	}
	
	@Override
	public void finalize(){
		// Only empties the scene map; nothing else is released here.
		mScenesByBuildingId.clear();
	}
}
