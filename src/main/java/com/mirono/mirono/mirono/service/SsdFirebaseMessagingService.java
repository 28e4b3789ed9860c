package com.mirono.mirono.Mirono.service;

public class SsdFirebaseMessagingService {
}
