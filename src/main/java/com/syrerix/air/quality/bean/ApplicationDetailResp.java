package com.syrerix.air.quality.bean;

/**
 * /api/application/{id}: one place, in the shape of an /api/applications entry.
 */
public class ApplicationDetailResp extends ApplicationResp {
}
