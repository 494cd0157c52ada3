// Stand-in for the Google Play Billing Library (com.android.billingclient.api), which no reachable
// registry serves: the parameters of a purchase flow.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
	private final List<ProductDetailsParams> productDetailsParamsList;

	private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
		this.productDetailsParamsList = productDetailsParamsList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	List<ProductDetailsParams> getProductDetailsParamsList() {
		return productDetailsParamsList;
	}

	public static final class Builder {
		private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

		private Builder() {}

		public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
			this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
			return this;
		}

		public BillingFlowParams build() {
			if (productDetailsParamsList.isEmpty()) {
				throw new IllegalArgumentException("Details of the products must be provided.");
			}
			return new BillingFlowParams(productDetailsParamsList);
		}
	}

	public static final class ProductDetailsParams {
		private final ProductDetails productDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			this.productDetails = productDetails;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		ProductDetails getProductDetails() {
			return productDetails;
		}

		public static final class Builder {
			private ProductDetails productDetails;

			private Builder() {}

			public Builder setProductDetails(ProductDetails productDetails) {
				this.productDetails = productDetails;
				return this;
			}

			public ProductDetailsParams build() {
				if (productDetails == null) {
					throw new NullPointerException("ProductDetails is required");
				}
				return new ProductDetailsParams(productDetails);
			}
		}
	}
}
