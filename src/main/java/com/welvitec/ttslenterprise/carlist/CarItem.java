/*
 * Plain holder for one recommended vehicle, filled by RecommendCarCallback from each vlist entry.
 */
package com.welvitec.ttslenterprise.carlist;

class CarItem {
	String vehicleNo;
	String vehicleLength;
	String vehicleType;
	String location;
}
