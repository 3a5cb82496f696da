package com.albetor.sdk.utils;

final class MultipartPart {
    private LogReportTask owner;
    private byte[] data;
    private String fieldName;
    private String fileName;
    private String contentType = "application/octet-stream";

    public MultipartPart(LogReportTask owner, String fileName2, byte[] data2, String fieldName2, String contentType) {
    	this.setFileName(fileName2);
        this.setData(data2);
        this.setFieldName(fieldName2);
    }

    private void setFileName(String fileName2) {
      this.fileName = fileName2;
    }

    private void setData(byte[] data2) {
      this.data = data2;
    }

    private void setFieldName(String fieldName2) {
      this.fieldName = fieldName2;
    }

    private void setContentType(String contentType2) {
      this.contentType = contentType2;
    }

    public final byte[] getData() {
        return data;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getFieldName() {
        return fieldName;
    }

    public final String getContentType() {
        return contentType;
    }
}
