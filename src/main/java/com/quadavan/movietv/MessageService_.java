/*
 * Empty subclass of MessageService that adds no behaviour.
 */
package com.quadavan.movietv;

public final class MessageService_ extends MessageService {

}
