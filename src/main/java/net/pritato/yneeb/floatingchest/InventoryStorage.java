/*
 * Keeps per-player chest records in one list, keyed by player name; add replaces any record with
 * that name. getByName scans the whole list, returning the last match or null. getChestLocations
 * and getByPos share list order, so location index i belongs to the record at position i.
 */
package net.pritato.yneeb.floatingchest;

import java.io.Serializable;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class InventoryStorage implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<PlayerChestInventory> InventoryList;
	
	
	public InventoryStorage(){
		InventoryList = new ArrayList<PlayerChestInventory>();
	}
	public PlayerChestInventory getByName(String name){
		PlayerChestInventory ret = null;
		for(int i=0;i!=InventoryList.size();i++){
			if(InventoryList.get(i).getName().equals(name)){
				ret = InventoryList.get(i);
			}
		}
		return ret;
	}
	
	public void add(PlayerChestInventory pci){
		PlayerChestInventory test = getByName(pci.getName());
		if(test!=null){
			remove(test); //If overwrite, remove duplicate first.
		}
		InventoryList.add(pci);
	}
	
	/**
	 * Throws NullPointerException when no record has this name, since getByName then returns null.
	 */
	public void update(String name,Inventory inv){
		getByName(name).updateInventory(inv);
	}
	
	private void remove(PlayerChestInventory pci){
		InventoryList.remove(pci);
	}
	
	public Location[] getChestLocations(){
		Location[] locs = new Location[InventoryList.size()];
		for(int i=0;i!=InventoryList.size();i++){
			locs[i] = InventoryList.get(i).getLocation(4);
		}
		return locs;
	}
	public PlayerChestInventory getByPos(int pos){
		return InventoryList.get(pos);
	}
	
	
	
}
