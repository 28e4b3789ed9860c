package com.mirono.mirono.Mirono.receiver;

public class DownloadCompleteReceiver {
}
