/*
 * An insertion-ordered key/value store kept as a Vector of Pair objects, with every lookup
 * scanning the whole list. put overwrites the value of an existing key, so each key appears once.
 * getKeyForValue is the reverse lookup used to turn display labels back into keys, and it returns
 * the first key in insertion order whose value matches. A null argument to get, getPair or
 * getKeyForValue throws NullPointerException, because equals is called on it.
 */
package com.rennofen.reportdesigner30.install;

import java.util.Vector;

public class OrderProperties{
	Vector v;
	public OrderProperties(){
		this.v = new Vector();
	}

	public void put(String key,String value){
		Pair p = getPair(key);
		if (p==null)
			v.addElement(new Pair(key,value));
		else
			p.setValue(value);
	}
	
	public Pair getPair(String key){
		Pair pair=null;
		int size = v.size();
		for (int i=0;i<size;i++){
			Pair p = (Pair)v.elementAt(i);
			String s = p.getKey();
			// The scan has no break, so the last match wins. Since put keeps keys unique, that is
			// the only match.
			if (key.equals(s)) pair = p;
		}
		return pair;
	}
 
	public String getProperty(String key){
		return get(key);
	}

	public String get(String key){
		int size = v.size();
		for (int i=0;i<size;i++){
			Pair p = (Pair)v.elementAt(i);
			String s = p.getKey();
			if (key.equals(s)) {
				return p.getValue();
			}
		}
		return null;
	}

	public Pair[] getPairs(){
		int size = v.size();
		Pair[] pairs = new Pair[size];
		for (int i=0;i<size;i++){
			Pair p = (Pair)v.elementAt(i);
			pairs[i]=p;
		}
		return pairs;
	}

	/**
	 * If two keys share a value, the one inserted first is returned.
	 */
	public String getKeyForValue(String value){
		Pair[] ps = getPairs();
		if (ps==null) return null;
		String key2;
		for (int i=0;i<ps.length;i++){
			Pair p = ps[i];
			key2 = p.getKey();
			String value2 = p.getValue();
			if (value.equals(value2))
				return key2;
		}
		return null;
	}

	public int getSize(){
		return v.size();
	}


	public int size(){
		return getSize();
	}
}
