/*
 * Two-way choice between seeing a rating and choosing a worker.
 */
package com.soldelor.bandhu.Employer.models;

public enum DialogSelectionType {
    See_Rating,
    Choose_Worker

}
