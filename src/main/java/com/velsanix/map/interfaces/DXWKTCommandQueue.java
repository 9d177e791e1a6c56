package com.velsanix.map.interfaces;

import com.velsanix.map.api.DXWebMapView;

import java.util.ArrayList;

/**
 * Sends commands to a DXWebMapView. Between beginUpdate and endUpdate, commands are held and
 * committed together; otherwise each one is sent at once.
 */
public class DXWKTCommandQueue {
	protected DXWebMapView mMapView=null;
	protected ArrayList<DXCommandArgument> mCommandArray=new ArrayList<DXCommandArgument>();
	protected boolean isBatchCommit=false;
	public void setMapView(DXWebMapView mapview){
		mMapView=mapview;
	}
	
	public void beginUpdate(){
		isBatchCommit=true;
	}
	
	public void endUpdate(){
		if(isBatchCommit){
			commitChange();
			isBatchCommit=false;
		}
	}
	
	public void runCommand(DXCommandArgument cmd){
		mCommandArray.add(cmd);
		if(isBatchCommit==false){
			commitChange();
		}
	}
	
	/**
	 * Without a map view the commands are still cleared, so they are dropped.
	 */
	public void commitChange(){
		combineCommand();
		for(DXCommandArgument cmd:mCommandArray){
			if(mMapView!=null)
				mMapView.doCommand(cmd);
		}
		
		mCommandArray.clear();
		
	}
    
	public void combineCommand()
	{
		// With fewer than two queued commands there is nothing to merge.
		if(mCommandArray.size()<=1)return;
		
		DXCommandArgument lastCmd=null;
		String combinedcmdStr="";
		ArrayList<DXCommandArgument> combinedCommand=new ArrayList<DXCommandArgument>();
		for(int i=0;i<mCommandArray.size();i++){
			DXCommandArgument curCmd=mCommandArray.get(i);
			String curCmdStr="";
			if(curCmd.getStringParam("canCombine","false").equals("true")==false){
				// Closes the open combined command; this one goes on as it is.
				if(lastCmd!=null){
					lastCmd.setParam("commandList","["+combinedcmdStr+"]");
				}
				combinedCommand.add(curCmd);
				lastCmd=null;
				continue;
			}
			
			if(lastCmd==null||!lastCmd.funcName.equals(curCmd.funcName)){
				if(lastCmd!=null){
					lastCmd.setParam("commandList","["+combinedcmdStr+"]");
				}
				lastCmd=DXCommandArgument.createWithFuncName(curCmd.funcName);
				lastCmd.setParam("pushToStack", "false");
				combinedCommand.add(lastCmd);
				
				//start a new cmd
				combinedcmdStr="";
			}
			if(combinedcmdStr.length()!=0)
				combinedcmdStr+=",";
			curCmdStr=curCmd.getStringParam("command","");
			combinedcmdStr+=curCmdStr;
		}
		
		if(lastCmd!=null){
			lastCmd.setParam("commandList","["+combinedcmdStr+"]");
			lastCmd=null;
		}
		
		// The merged list replaces the queue only when its size differs.
		if(combinedCommand.size()!=mCommandArray.size()){
			mCommandArray.clear();
			mCommandArray=combinedCommand;
		}
		
	}
}
