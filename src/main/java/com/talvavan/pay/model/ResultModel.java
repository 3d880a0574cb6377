package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list as the pay service nests it inside another object: {"data": [...]}.
 */
public class ResultModel<T> implements Serializable {
    /**
     * For Gson, T must be given through a TypeToken, or elements become maps. The field is null
     * when the key is absent.
     */
    public List<T> data;
}
