/*
 * Holds one player's chest contents as CardboardBox copies, plus an enabled flag and four
 * locations. The constructor and updateInventory rebuild the list from every non-null slot of an
 * inventory, so empty slots are dropped; setInventoryToThis clears the target and adds the stored
 * items back in list order, so original slot positions are not kept.
 */
package net.pritato.yneeb.floatingchest;

import com.nuclearw.cardboard.CardboardBox;

import java.io.Serializable;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class PlayerChestInventory implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private ArrayList<CardboardBox> Items;
	private String PlayerName;
	private boolean enabled = true;
	/**
	 * All four are transient, so a record read back through serialization has null locations until
	 * setLocation is called again.
	 */
	private transient Location loc1 = null; //Most recent eye location
	private transient Location loc2 = null; //2nd move.
	private transient Location loc3 = null; //3rd move.
	private transient Location loc4 = null; //4th move, where the chest sits
	
	
	public PlayerChestInventory(Inventory inv, String PlayerName){
		this.PlayerName = PlayerName;
		Items = new ArrayList<CardboardBox>();
		for(int i=0;inv.getContents().length!=i;i++){
			if(inv.getContents()[i]!=null){
					Items.add(new CardboardBox(inv.getContents()[i]));
			}
		}
	}
	
	public String getName(){
		return PlayerName;
	}
	
	public void setInventoryToThis(Inventory inv){
		inv.clear();
		for(int i=0;i!=Items.size();i++){
			inv.addItem(Items.get(i).unbox());
		}
	}
	
	public void updateInventory(Inventory inv){
		Items = new ArrayList<CardboardBox>();
		for(int i=0;inv.getContents().length!=i;i++){
			if(inv.getContents()[i]!=null){
					Items.add(new CardboardBox(inv.getContents()[i]));
			}
		}
	}
	
	public void toggleChest(){
		enabled = !enabled;
	}
	
	public boolean getEnabled(){
		return enabled;
	}
	
	/**
	 * Numbers outside 1 to 4 give null, and setLocation ignores them.
	 */
	public Location getLocation(int number){
		Location loc = null;
		if(number == 1){
			loc = loc1;
		}if(number == 2){
			loc = loc2;
		}if(number == 3){
			loc = loc3;
		}if(number == 4){
			loc = loc4;
		}
		return loc;
	}
	
	public void setLocation(Location l,int number){
		if(number == 1){
			loc1 = l;
		}if(number == 2){
			loc2 = l;
		}if(number == 3){
			loc3 = l;
		}if(number == 4){
			loc4 = l;
		}
	}
	
}
