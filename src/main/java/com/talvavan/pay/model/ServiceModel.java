package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * One service bought for a record, an item of RecordModel.services.
 */
public class ServiceModel implements Serializable {
}
