/*
 * Maps each administrative control level to a rank from 0 to 5 and a code string, and converts
 * between the two in both directions.
 */
package com.talnonia.crm.priv.loader;

/**
* 描    述：属地管控级别
*/
public enum AdministrativeLevel {
	/**
	 * Ranks rise by one per constant, from 0 for Country to 5 for Operator, and each code ends in
	 * the digit of its rank.
	 */
	Country(0, "ADM000"), 
	Province(1,"ADM001"),
	City(2,"ADM002"),
	County(3,"ADM003"),
	Depart(4,"ADM004"),
	Operator(5,"ADM005");
	
	
	private int level;
	private String code;
	
	private AdministrativeLevel(int level,String code){
		this.level = level;
		this.code = code;
	}
	
	public String getCode(){
		return this.code;
	}
	
	public int getLevel(){
		return this.level;
	}
	
	/**
	 * 根据控制码，得到对应的控制级别
	 * @param code 控制码
	 * @return 控制级别，未匹配时为 -1
	 */
	public static final int matchLevel(String code) {
		// The enum's code is the receiver of equals, so a null argument matches nothing and falls
		// through to -1. For example, "ADM003" returns 3.
		if(Country.getCode().equals(code))
			return Country.getLevel();
		
		if(Province.getCode().equals(code)) 
			return Province.getLevel();
		
		if(City.getCode().equals(code))
			return City.getLevel();
		
		if(County.getCode().equals(code)) 
			return County.getLevel();
		
		if(Depart.getCode().equals(code)) 
			return Depart.getLevel();
		
		if(Operator.getCode().equals(code)) 
			return Operator.getLevel();

		return -1;
	}
	
	public static final String matchCode(int level) {
		// This is the inverse of matchLevel: a level outside 0 to 5 returns null, and 2 gives
		// "ADM002".
		if(Country.getLevel() == level) 
			return Country.getCode();
		
		if(Province.getLevel() == level) 
			return Province.getCode();
		
		if(City.getLevel() == level)
			return City.getCode();
		
		if(County.getLevel() == level)
			return County.getCode();
		
		if(Depart.getLevel() == level)
			return Depart.getCode();
		
		if(Operator.getLevel() == level)
			return Operator.getCode();
		
		return null;
	}
	
}
