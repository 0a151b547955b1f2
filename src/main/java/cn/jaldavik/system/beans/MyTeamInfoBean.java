/*
 * Shapes for a team summary request and reply. MyTeamInfoObj mixes inviter profile text, Double
 * contribution totals and Integer paging and head-count fields, and leaves details as Object.
 * MyTeamDetailObj holds userId, realName and level as strings. All nested classes are inner.
 */
package cn.jaldavik.system.beans;

public class MyTeamInfoBean {


    public class MyTeamInfoRequest {

        public String access_token;
        public String page;
        public String rows;
        /**
         * All request fields, paging included, are strings.
         */
        public String type;
    }

    public class MyTeamInfoResponse {

        public String msgDetail;
        public Object obj;
        public String model;
        public Boolean success;
        public String msg;

    }

    public class MyTeamInfoObj {

        public String inviteImgUrl;
        public String inviteUserName;
        public String invitePhone;
        public String inviteLevelCode;
        public String inviteLevelName;
        public String inviteWechatNumber;
        public String inviteRoleName;
        public String inviteLoginName;
        /**
         * isOperator and operator are separate fields, each filled from its own value, and nothing
         * here keeps them in step.
         */
        public Boolean isOperator;
        public Boolean operator;
        public Boolean inviteOperatorUser;
        public Double regionalConsensusAmount;
        public Double regionalMyContributionValue;
        public Double regionalTeamContributionValue;
        public Double communityConsensusAmount;
        public Double communityMyContributionValue;
        public Double communityTeamContributionValue;
        public Double totalTeamContribution;


        public Integer realNamedNumber;
        public Integer total;
        public Integer rows;
        public Integer unnamedNumber;
        /**
         * Typed Object, so reading its content as typed records takes a separate conversion.
         */
        public Object details;
        public Integer totalPage;
        public Integer page;
        public Integer sharedNum;
        public Integer effectDirectNum;
        public Integer teamNum;
    }

    public class MyTeamDetailObj {

        /**
         * A String here, whereas GetInfoObj.userId is an Integer.
         */
        public String userId;
        public String realName;
        public String level;
    }
}
