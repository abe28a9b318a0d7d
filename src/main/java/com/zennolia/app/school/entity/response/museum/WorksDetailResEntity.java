/*
 * Models a JSON envelope made of an integer code, a message and a data object, which Gson fills by
 * field name. The data object pairs a WorksEntity under works_detail with an evaluation under
 * works_evaluation. The evaluation keeps four scores as strings. Accessors only store and return,
 * so a missing key leaves the matching field null.
 */
package com.zennolia.app.school.entity.response.museum;

import com.google.gson.annotations.SerializedName;
import com.zennolia.app.school.base.CDBaseEntity;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;

public class WorksDetailResEntity extends CDBaseEntity {
    /**
     * Defaults to 0, so a missing code reads the same as an explicit 0.
     */
    private int code;
    private String msg;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The annotations bind keys whose names differ from the fields. Without them Gson would
         * expect worksDetail and worksEvaluationEntity.
         */
        @SerializedName("works_detail")
        private WorksEntity worksDetail;
        @SerializedName("works_evaluation")
        private WorksEvaluationEntity worksEvaluationEntity;

        public WorksEntity getWorksDetail() {
            return worksDetail;
        }

        public void setWorksDetail(WorksEntity worksDetail) {
            this.worksDetail = worksDetail;
        }

        public WorksEvaluationEntity getWorksEvaluationEntity() {
            return worksEvaluationEntity;
        }

        public void setWorksEvaluationEntity(WorksEvaluationEntity worksEvaluationEntity) {
            this.worksEvaluationEntity = worksEvaluationEntity;
        }

        /**
         * Being static, it is built without an enclosing instance. Its scores are strings named
         * like the JSON keys, so they must be parsed before any numeric comparison.
         */
        public static class WorksEvaluationEntity {

            private String score;
            private String accuracy_score;
            private String completion_score;
            private String fluency_score;

            public String getAccuracy_score() {
                return accuracy_score;
            }

            public void setAccuracy_score(String accuracy_score) {
                this.accuracy_score = accuracy_score;
            }

            public String getCompletion_score() {
                return completion_score;
            }

            public void setCompletion_score(String completion_score) {
                this.completion_score = completion_score;
            }

            public String getFluency_score() {
                return fluency_score;
            }

            public void setFluency_score(String fluency_score) {
                this.fluency_score = fluency_score;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
