package com.rscja.deviceapi.exception;

/** Stand-in for the handheld vendor's device-library exception for a device that can't be set up. */
public class ConfigurationException extends Exception {
}
