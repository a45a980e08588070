package com.privetix.skeleton.module.findservice.entity;

/**
 * A service offered by a tutor, as passed to a service call.
 */
public class ServiceEntity {
    public String serviceId;
    public String serviceName;
    public String coverUrl;
    /**
     * The price as shown, without currency sign or unit.
     */
    public String priceFormat;
    /**
     * 1 is a starting price ("起"); any other type is a price per session ("/次").
     */
    public int serviceType;
    /**
     * A {@link ServiceStatus} code.
     */
    public int status;
    /** The service's introduction as HTML. */
    public String serviceIntro;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getServiceIntro() {
        return serviceIntro;
    }

    public void setServiceIntro(String serviceIntro) {
        this.serviceIntro = serviceIntro;
    }
}
