package com.fenvilia.services;

/**
 * The printer service that a connection works for; it is the source of the status events the
 * connection reports.
 */
public class CommonService {
}
