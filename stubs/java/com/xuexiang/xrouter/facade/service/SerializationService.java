// Stand-in for XRouter's SerializationService (not served): a provider type the injectors look up; none is registered here.
package com.xuexiang.xrouter.facade.service;

public interface SerializationService {
}
