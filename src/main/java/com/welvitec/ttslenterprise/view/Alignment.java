/*
 * Three horizontal alignment choices as enum constants: left, center or right.
 */
package com.welvitec.ttslenterprise.view;

public enum Alignment {
	ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
}
