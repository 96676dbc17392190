/*
 * Holds a mutable location made of three ints (soura, aya and page), all set by the constructor
 * and changeable through their setters.
 */
package com.lorrono.operations;

public class QLocation {
	int soura, aya, page;

	public QLocation(int s, int a, int p) {
		this.soura = s;
		this.aya = a;
		this.page = p;
	}

	public int getSoura() {
		return soura;
	}

	public void setSoura(int soura) {
		this.soura = soura;
	}

	public int getAya() {
		return aya;
	}

	public void setAya(int aya) {
		this.aya = aya;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
