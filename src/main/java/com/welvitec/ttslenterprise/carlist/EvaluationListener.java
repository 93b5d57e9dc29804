/*
 * Notified when an evaluation submit starts, and again on success with the chosen option's id.
 */
package com.welvitec.ttslenterprise.carlist;

public interface EvaluationListener {

	public void onSubmitStart();

	public void onEvaluated(int evaluationId);

}
