package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class NetMoreProduct implements Serializable{
	private List<NetLoanProduct> platformProduct;

	public List<NetLoanProduct> getPlatformProduct() {
		return platformProduct;
	}

	public void setPlatformProduct(List<NetLoanProduct> platformProduct) {
		this.platformProduct = platformProduct;
	}
	
}
