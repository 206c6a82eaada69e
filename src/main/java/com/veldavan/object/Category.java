package com.veldavan.object;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain data holder. The constructor and setters store references as given, without copying them
 * or checking for null.
 */
public class Category implements Serializable{

	/** The list category. */
	private  ArrayList<Category> listCategory = new ArrayList<Category>();
	
	/** The iconlink. */
	private String iconlink;
	
	/** The server. */
	private ArrayList<String> server;
	
	/** The num. */
	private int num;
	
	/** The img. */
	private Drawable img;
	
	/** The name. */
	private String name;
	
	/** The link. */
	private String  link;
	
	/** The des. */
	private String des;

	/**
	 * Instantiates a new category.
	 */
	public Category()
	{
		
	}
	
	/**
	 * Instantiates a new category.
	 *
	 * @param Name the name
	 * @param Link the link
	 * @param Des the des
	 * @param Img the img
	 * @param iconlink the iconlink
	 * @param num the num
	 * @param server the server
	 */
	public Category(String Name, String Link, String Des, Drawable Img, String iconlink, int num, ArrayList<String> server)
	{
		this.name = Name;
		this.link = Link;
		this.des = Des;
		this.img = Img;
		// Stores the caller's list itself, so later changes to that list show through getServer().
		this.server = server;
		this.num = num;
		this.iconlink = iconlink;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the string
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the iconlink.
	 *
	 * @param iconlink the new iconlink
	 */
	public void setIconlink(String iconlink) {
		this.iconlink = iconlink;
	}

	/**
	 * Gets iconlink.
	 *
	 * @return iconlink
	 */
	public String getIconlink() {
		return iconlink;
	}
	
	/**
	 * Sets the name.
	 *
	 * @param name the name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the link.
	 *
	 * @return the string
	 */
	public String getLink() {		
		return link;
	}
	
	/**
	 * Sets the link.
	 *
	 * @param link the link
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Gets the des.
	 *
	 * @return the string
	 */
	public String getDes() {
		return des;
	}
	
	/**
	 * Sets the des.
	 *
	 * @param des the des
	 */
	public void setDes(String des) {
		this.des = des;
	}
	
	/**
	 * Gets the image.
	 *
	 * @return the drawable
	 */
	public Drawable getImage(){
		return img;
	}
	
	/**
	 * Sets the img.
	 *
	 * @param Img the img
	 */
	public void setImage(Drawable Img){
		this.img = Img;
	}

	/**
	 * Gets the num.
	 *
	 * @return num
	 */
	public int getNum()
	{
		return num;
	}
	
	/**
	 * Sets the num.
	 *
	 * @param num the num
	 */
	public void setNum(int num)
	{
		this.num =  num;
	}
	
	/**
	 * Gets the server.
	 *
	 * @return server
	 */
	public ArrayList<String> getServer()
	{
		// Null when the no-argument constructor was used and setServer was never called.
		return server;
	}

	/**
	 * Sets the server.
	 *
	 * @param server the server
	 */
	public void setServer(ArrayList<String> server) {
		this.server = server;
	}
	
	/**
	 * Gets the list.
	 *
	 * @return the list
	 */
	public ArrayList<Category> getList() {
		// Returns the live list, not a copy, so changes made by the caller alter this category.
		return listCategory;
	}

}
