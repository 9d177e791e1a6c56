/*
 * Collects map commands and sends them to a web map view, either one at a time or, between
 * beginUpdate and endUpdate, as a single batch. Before sending, combineCommand merges each run of
 * adjacent combinable commands that share a function name into one command. That command lists
 * their command strings in brackets.
 */
package com.velsanix.map.interfaces;

import com.velsanix.map.api.DXWebMapView;

import java.util.ArrayList;

public class DXWKTCommandQueue {
	protected DXWebMapView mMapView=null;
	protected ArrayList<DXCommandArgument> mCommandArray=new ArrayList<DXCommandArgument>();
	protected boolean isBatchCommit=false;
	public void setMapView(DXWebMapView mapView){
		mMapView=mapView;
	}
	
	public void beginUpdate(){
		isBatchCommit=true;
	}
	
	/**
	 * Calls between beginUpdate and endUpdate only queue; endUpdate commits once, and does nothing
	 * if no batch is open. Batches do not nest.
	 */
	public void endUpdate(){
		if(isBatchCommit){
			commitChange();
			isBatchCommit=false;
		}
	}
	
	public void runCommand(DXCommandArgument cmd){
		mCommandArray.add(cmd);
		if(!isBatchCommit){
			commitChange();
		}
	}
	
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
		if(mCommandArray.size()<=1)return;
		
		DXCommandArgument combinedCmd=null;
		String combinedCmdStr="";
		ArrayList<DXCommandArgument> combinedCommand=new ArrayList<DXCommandArgument>();
		for(int i=0;i<mCommandArray.size();i++){
			DXCommandArgument curCmd=mCommandArray.get(i);
			// The default "false" means a command without canCombine is never merged, and it also
			// ends the run before it.
			if(!curCmd.getStringParam("canCombine","false").equals("true")){
				// Closes the open combined command; this one goes on as it is.
				if(combinedCmd!=null){
					combinedCmd.setParam("commandList","["+combinedCmdStr+"]");
				}
				combinedCommand.add(curCmd);
				combinedCmd=null;
				continue;
			}
			
			// For example, f:"x", f:"y", then a plain command B gives [f with commandList "[x,y]"
			// and pushToStack false, B].
			if(combinedCmd==null||!combinedCmd.funcName.equals(curCmd.funcName)){
				if(combinedCmd!=null){
					combinedCmd.setParam("commandList","["+combinedCmdStr+"]");
				}
				combinedCmd=DXCommandArgument.createWithFuncName(curCmd.funcName);
				combinedCmd.setParam("pushToStack", "false");
				combinedCommand.add(combinedCmd);
				
				//start a new cmd
				combinedCmdStr="";
			}
			if(combinedCmdStr.length()!=0)
				combinedCmdStr+=",";
			combinedCmdStr+=curCmd.getStringParam("command","");
		}
		
		if(combinedCmd!=null){
			combinedCmd.setParam("commandList","["+combinedCmdStr+"]");
		}
		
		// If the count is unchanged, the originals are kept. For example, f:"x", g:"y" build two
		// wrappers, and both are discarded.
		if(combinedCommand.size()!=mCommandArray.size()){
			mCommandArray.clear();
			mCommandArray=combinedCommand;
		}
		
	}
}
